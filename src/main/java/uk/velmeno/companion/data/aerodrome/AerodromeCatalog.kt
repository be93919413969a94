package uk.velmeno.companion.data.aerodrome

import android.content.Context

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.text.Charsets

/**
 * UK aerodrome catalog, read from a bundled JSON asset and searched fully
 * on-device. The substring search lives in [AerodromeSearch].
 *
 * The JSON is parsed once, on first use; a missing or unreadable asset yields
 * an empty catalog.
 */
@Singleton
class AerodromeCatalog @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * Volatile so that the unlocked read in all() sees a list published by another thread.
     */
    @Volatile
    private var cached: List<UkAerodrome>? = null

    /**
     * All catalogued aerodromes. Loaded and decoded lazily on first access;
     * subsequent calls return the cached list.
     */
    fun all(): List<UkAerodrome> {
        cached?.let { return it }
        return synchronized(this) {
            // Check again under the lock, because another thread may have loaded while this one
            // waited; the asset is parsed at most once. A failed load caches the empty list, so it
            // is never retried.
            cached ?: load().also { cached = it }
        }
    }

    /** Substring-search suggestions for [query]; see [AerodromeSearch.suggest]. */
    fun suggest(query: String, limit: Int = 8): List<UkAerodrome> =
        AerodromeSearch.suggest(all(), query, limit)

    private fun load(): List<UkAerodrome> = runCatching {
        context.assets.open(ASSET)
            .bufferedReader(Charsets.UTF_8)
            .use { AerodromeSearch.parseAsset(it.readText()) }
    }.getOrDefault(emptyList())

    private companion object {
        const val ASSET = "uk-aerodromes.json"
    }
}
