/*
 * Picks a filename from a Content-Disposition header value. It prefers the filename*=UTF-8'' form,
 * then a quoted filename, then an unquoted one, and uses fallback when none gives a non-blank
 * value.
 */
package uk.velmeno.companion.data.remote

import java.net.URLDecoder
import kotlin.text.Charsets
import kotlin.text.RegexOption

object ContentDisposition {
    fun filename(header: String?, fallback: String): String {
        if (header.isNullOrBlank()) return fallback

        val encoded = UTF8_FILENAME.find(header)?.groupValues?.getOrNull(1)
        if (!encoded.isNullOrBlank()) return decode(encoded).ifBlank { fallback }

        val quoted = QUOTED_FILENAME.find(header)?.groupValues?.getOrNull(1)?.trim()
        if (!quoted.isNullOrBlank()) return quoted

        val plain = PLAIN_FILENAME.find(header)?.groupValues?.getOrNull(1)?.trim()
        if (!plain.isNullOrBlank()) return plain

        return fallback
    }

    /**
     * A malformed percent escape makes decoding throw, so the raw encoded text is returned
     * instead.
     */
    private fun decode(value: String): String =
        runCatching { URLDecoder.decode(value, Charsets.UTF_8.name()) }.getOrDefault(value)

    private val UTF8_FILENAME = """filename\*=UTF-8''([^;]+)""".toRegex(RegexOption.IGNORE_CASE)
    private val QUOTED_FILENAME = """filename="([^"]+)"""".toRegex(RegexOption.IGNORE_CASE)
    private val PLAIN_FILENAME = """filename=([^;]+)""".toRegex(RegexOption.IGNORE_CASE)
}
