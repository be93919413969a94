/*
 * Stores the id of the last applied companion update in an encrypted preferences file. Ids are
 * trimmed both on write and on read, so blank values never come back as an id.
 */
package uk.velmeno.companion.data.sync

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.data.local.EncryptedPrefs

/**
 * [CompanionUpdates] over an encrypted [SharedPreferences] file (`airframe_companion_update_enc`),
 * opened via [EncryptedPrefs].
 */
@Singleton
class CompanionUpdateStore(
    private val prefs: SharedPreferences,
) : CompanionUpdates {

    @Inject
    constructor(@ApplicationContext context: Context) : this(
        EncryptedPrefs.open(context, PREFS_NAME),
    )

    /**
     * A whitespace-only stored value trims to empty and is returned as null, the same as no entry.
     */
    override fun lastAppliedId(): String? = prefs.getString(KEY_ID, null)?.trim()?.takeIf { it.isNotEmpty() }

    override fun rememberApplied(id: String) {
        val clean = id.trim()
        // A blank id returns early and leaves any earlier stored id in place.
        if (clean.isEmpty()) return
        prefs.edit().putString(KEY_ID, clean).apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }

    companion object {
        const val PREFS_NAME = "airframe_companion_update_enc"

        private const val KEY_ID = "last_applied_id"
    }
}
