package uk.velmeno.companion.data.remote

import okhttp3.Cookie
import okhttp3.Headers
import okhttp3.HttpUrl

/**
 * Extracts the session and CSRF tokens from the `Set-Cookie` headers of an auth response.
 */
object AuthCookies {
    const val SESSION = "airframe_session"
    const val CSRF = "airframe_csrf"

    fun sessionToken(
        url: HttpUrl,
        headers: Headers,
        bodyToken: String? = null,
    ): String? {
        // Headers are scanned in order, and the first usable value wins.
        for (raw in headers.values("Set-Cookie")) {
            val cookie = Cookie.parse(url, raw)
            if (cookie != null && cookie.name == SESSION && cookie.value.isNotBlank()) return cookie.value
            // For "airframe_session=abc; Path=/", matchEntire fails because of the trailing
            // attributes, so the unanchored pattern then returns "abc".
            val fromHeader = SESSION_IN_HEADER.matchEntire(raw.trim())?.groupValues?.get(1)
                ?: SESSION_PREFIX.find(raw)?.groupValues?.get(1)
            if (!fromHeader.isNullOrBlank()) return fromHeader
        }
        // The body token is used only when no header yields one. A blank value counts as absent.
        return bodyToken?.takeIf { it.isNotBlank() }
    }

    fun csrfToken(url: HttpUrl, headers: Headers): String? {
        for (raw in headers.values("Set-Cookie")) {
            val cookie = Cookie.parse(url, raw)
            if (cookie != null && cookie.name == CSRF && cookie.value.isNotBlank()) return cookie.value
            val fromHeader = CSRF_IN_HEADER.matchEntire(raw.trim())?.groupValues?.get(1)
                ?: CSRF_PREFIX.find(raw)?.groupValues?.get(1)
            if (!fromHeader.isNullOrBlank()) return fromHeader
        }
        return null
    }

    // Fallback for a Set-Cookie that OkHttp's parser rejects or reports under another name: the
    // `name=value` pair at the start of the header, else anywhere at a word boundary.
    private val SESSION_PREFIX = Regex("(?i)\\b$SESSION=([^;\\s]+)")
    /**
     * The name matches case-insensitively. The value stops at the first ';' or whitespace.
     */
    private val SESSION_IN_HEADER = Regex("(?i)^$SESSION=([^;\\s]+)")
    private val CSRF_PREFIX = Regex("(?i)\\b$CSRF=([^;\\s]+)")
    private val CSRF_IN_HEADER = Regex("(?i)^$CSRF=([^;\\s]+)")
}
