package uk.velmeno.companion.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Open an encrypted [SharedPreferences] file under one uniform scheme (AES256 GCM/SIV backed
 * by the Android-Keystore MasterKey). When [legacyPlainName] is non-blank, differs from
 * [secureName], names a *plaintext* file holding data and the encrypted file is still empty,
 * its values are copied in and the plaintext file is cleared.
 */
object EncryptedPrefs {

    fun open(
        context: Context,
        secureName: String,
        legacyPlainName: String? = null,
    ): SharedPreferences {
        // No alias is set, so every file opened here shares the default Keystore master key.
        val masterKey = MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
        val secure = EncryptedSharedPreferences.create(
            context, secureName, masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )

        // Equal names are skipped, since the encrypted file would otherwise be read as its own
        // plaintext source.
        if (!legacyPlainName.isNullOrBlank() && legacyPlainName != secureName) {
            val legacy = context.getSharedPreferences(legacyPlainName, Context.MODE_PRIVATE)
            // Migrates only once. A non-empty secure file is never overwritten by a leftover
            // plaintext file.
            if (legacy.all.isNotEmpty() && secure.all.isEmpty()) {
                copyAll(legacy, secure)
                // The plaintext file is cleared, not deleted.
                legacy.edit().clear().apply()
            }
        }
        return secure
    }

    /** Copy every key/value from one SharedPreferences file into another, preserving types. */
    fun copyAll(from: SharedPreferences, to: SharedPreferences) {
        val dst = to.edit()
        for ((key, value) in from.all) {
            // These six are the only types SharedPreferences stores, and string sets are always
            // Set<String>, which justifies the cast.
            when (value) {
                is String -> dst.putString(key, value)
                is Set<*> -> @Suppress("UNCHECKED_CAST") dst.putStringSet(key, value as Set<String>)
                is Boolean -> dst.putBoolean(key, value)
                is Int -> dst.putInt(key, value)
                is Long -> dst.putLong(key, value)
                is Float -> dst.putFloat(key, value)
            }
        }
        // A single apply() writes all copied keys as one edit.
        dst.apply()
    }
}
