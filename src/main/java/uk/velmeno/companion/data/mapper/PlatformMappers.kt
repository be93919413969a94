package uk.velmeno.companion.data.mapper

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

private val PIC_HOUR_KEYS = listOf("daySePic", "nightSePic", "dayMePic", "nightMePic")
private val DUAL_HOUR_KEYS = listOf("daySeDual", "nightSeDual", "dayMeDual", "nightMeDual")
private val PILOT_FLIGHT_HOUR_KEYS = PIC_HOUR_KEYS + DUAL_HOUR_KEYS

/** Shorthand for [field] with a single key. */
fun Map<String, JsonElement>.str(key: String): String = field(key)

/** Returns the first non-blank value among [keys], matched trimmed and case-insensitively. */
fun Map<String, JsonElement>.field(vararg keys: String): String {
    for (key in keys) {
        // Only the map key is trimmed, and only the first matching entry is tried.
        val hit = entries.firstOrNull { (k, _) -> k.trim().equals(key, ignoreCase = true) } ?: continue
        val value = hit.value.asDisplayString()
        // A blank value falls through to the next key.
        if (value.isNotBlank()) return value
    }
    return ""
}

private fun JsonElement.asDisplayString(): String =
    when (this) {
        JsonNull -> ""
        is JsonPrimitive -> content.trim()
        is JsonArray -> firstOrNull()?.asDisplayString().orEmpty()
        is JsonObject -> listOf("value", "text", "label", "content")
            .firstNotNullOfOrNull { key -> this[key]?.asDisplayString()?.takeIf { it.isNotBlank() } }
            .orEmpty()
    }
