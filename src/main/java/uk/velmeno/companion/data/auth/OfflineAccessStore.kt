/*
 * Persists the offline-access flag in a preferences file opened through EncryptedPrefs, which is
 * also given a legacy file name. Writes use apply, so they are stored in the background.
 */
package uk.velmeno.companion.data.auth

import android.content.Context
import android.content.SharedPreferences

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import uk.velmeno.companion.data.local.EncryptedPrefs

@Singleton
class OfflineAccessStore @Inject constructor(@ApplicationContext context: Context) : OfflineAccess {
    private val prefs: SharedPreferences =
        EncryptedPrefs.open(context, PREFS_NAME, LEGACY_PREFS_NAME)

    /**
     * A flag that was never set, or has been cleared, reads as false.
     */
    override fun isEnabled(): Boolean = prefs.getBoolean(KEY_ENABLED, false)

    override fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLED, enabled).apply()
    }

    override fun clear() {
        prefs.edit().remove(KEY_ENABLED).apply()
    }

    companion object {
        private const val PREFS_NAME = "airframe_offline_access_enc"
        private const val LEGACY_PREFS_NAME = "airframe_offline_access"
        private const val KEY_ENABLED = "offline_access_enabled"
    }
}
