/*
 * Stores each capture draft as one JSON string map in SharedPreferences under a caller-supplied
 * key, so load, save and clear must use the same key. The injected constructor opens the encrypted
 * file by name, also passing the legacy name; the primary constructor accepts any
 * SharedPreferences.
 */
package uk.velmeno.companion.data.draft

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.local.EncryptedPrefs

/** Persists in-progress mobile capture fields. Keys include the tenant id to prevent bleed. */
@Singleton
class CaptureDraftStore(private val prefs: SharedPreferences) {

    @Inject
    constructor(@ApplicationContext context: Context) : this(
        EncryptedPrefs.open(context, PREFS_NAME, LEGACY_PREFS_NAME),
    )

    fun load(key: String): Map<String, String> {
        val raw = prefs.getString(key, null) ?: return emptyMap()
        // Missing or malformed stored JSON yields an empty map instead of an exception.
        return runCatching { json.decodeFromString(mapSerializer, raw) }.getOrElse { emptyMap() }
    }

    fun save(key: String, fields: Map<String, String>) {
        // Blank values are dropped; if none remain the key is removed, so a whitespace-only form
        // leaves no draft.
        val nonBlank = fields.filterValues { it.isNotBlank() }
        if (nonBlank.isEmpty()) {
            clear(key)
            return
        }
        // commit writes synchronously, blocking the caller.
        prefs.edit().putString(key, json.encodeToString(mapSerializer, nonBlank)).commit()
    }

    fun clear(key: String) {
        prefs.edit().remove(key).commit()
    }

    fun clearAll() {
        // Removes drafts for every tenant in this file.
        prefs.edit().clear().commit()
    }

    companion object {
        const val PREFS_NAME = "airframe_capture_drafts_enc"
        const val LEGACY_PREFS_NAME = "airframe_capture_drafts"
        private val json = Json { ignoreUnknownKeys = true }
        private val mapSerializer = MapSerializer(String.serializer(), String.serializer())
    }
}
