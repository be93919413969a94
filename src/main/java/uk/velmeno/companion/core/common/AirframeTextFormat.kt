package uk.velmeno.companion.core.common

import java.util.Locale

/** In-app text casing helpers. */
object AirframeTextFormat {
    /** Title Case — each whitespace-separated word. */
    fun titleCase(text: String): String {
        // Blank input, including whitespace-only, is returned unchanged rather than trimmed.
        if (text.isBlank()) return text
        // Runs of whitespace collapse to one space; each word is lower-cased before its first
        // letter is title-cased.
        return text.trim().split(Regex("\\s+")).joinToString(" ") { word ->
            word.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
        }
    }

    /** HEADER CAPS — trimmed and upper-cased. */
    fun headerCaps(text: String): String = text.trim().uppercase(Locale.ROOT)
}
