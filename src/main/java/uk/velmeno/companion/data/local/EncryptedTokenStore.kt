package uk.velmeno.companion.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Access and refresh tokens and the session's user details are persisted in AES256-GCM-encrypted
 * SharedPreferences backed by an Android-Keystore MasterKey.
 */
class EncryptedTokenStore(context: Context) : TokenStore {

    /**
     * Opened directly rather than through EncryptedPrefs, so no plaintext file is ever migrated
     * into it.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context, PREFS_NAME,
        MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /**
     * Each getter returns null before the first saveSession and after clear().
     */
    override fun accessToken(): String? = prefs.getString(KEY_ACCESS, null)

    override fun refreshToken(): String? = prefs.getString(KEY_REFRESH, null)

    override fun tenantId(): String? = prefs.getString(KEY_TENANT, null)

    override fun email(): String? = prefs.getString(KEY_EMAIL, null)

    override fun userId(): String? = prefs.getString(KEY_USER, null)

    override fun userName(): String? = prefs.getString(KEY_USER_NAME, null)

    override fun saveSession(
        accessToken: String, refreshToken: String, tenantId: String,
        email: String?, userId: String?, userName: String?,
    ) {
        // commit() writes synchronously; the three token writes go in ONE commit so they land together.
        val editor = prefs.edit()
            .putString(KEY_ACCESS, accessToken)
            .putString(KEY_REFRESH, refreshToken)
            .putString(KEY_TENANT, tenantId)
        // Optional details are written only when non-null; a null leaves the stored value untouched.
        if (email != null) editor.putString(KEY_EMAIL, email)
        if (userId != null) editor.putString(KEY_USER, userId)
        if (userName != null) editor.putString(KEY_USER_NAME, userName)
        // commit() blocks on disk I/O, so keep saveSession off the main thread.
        editor.commit()
    }

    /**
     * Works with no saved session too, leaving only an access token stored.
     */
    override fun updateAccessToken(accessToken: String) {
        // Only the access token is written, synchronously via commit().
        prefs.edit().putString(KEY_ACCESS, accessToken).commit()
    }

    override fun clear() {
        // apply() empties the in-memory values at once, so reads return null immediately. The disk
        // write finishes later. Optional user details are removed as well.
        prefs.edit().clear().apply()
    }

    /**
     * These names are persisted keys. Renaming one orphans sessions already stored under it.
     */
    private companion object {
        const val PREFS_NAME = "airframe_session"
        const val KEY_ACCESS = "access_token"
        const val KEY_REFRESH = "refresh_token"
        const val KEY_TENANT = "tenant_id"
        const val KEY_EMAIL = "email"
        const val KEY_USER = "user_id"
        const val KEY_USER_NAME = "user_name"
    }
}
