/*
 * Reads and writes the two engineer defaults under keys made of the tenant id, a dot, then a fixed
 * suffix, so each tenant's values stay apart. A null or blank tenant makes load return blank
 * defaults and save do nothing.
 */
package uk.velmeno.companion.data.maintenance

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.data.local.EncryptedPrefs

/**
 * Persists the engineer's default name and licence reference in encrypted
 * preferences, keyed per tenant.
 */
@Singleton
class EngineerProfileStore @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs: SharedPreferences = EncryptedPrefs.open(context, PREFS_NAME)

    fun load(tenantId: String?): EngineerProfileDefaults {
        if (tenantId.isNullOrBlank()) return EngineerProfileDefaults()
        // For tenant "t1" the name is read from key "t1.engineer_name".
        val prefix = "$tenantId."
        return EngineerProfileDefaults(
            name = prefs.getString("$prefix$name", "") ?: "",
            referenceNumber = prefs.getString("$prefix$reference", "") ?: "",
        )
    }

    fun save(tenantId: String?, defaults: EngineerProfileDefaults) {
        if (tenantId.isNullOrBlank()) return
        val prefix = "$tenantId."
        // Values are trimmed before storing; apply updates the in-memory values at once and writes
        // to disk later.
        prefs.edit()
            .putString("$prefix$name", defaults.name.trim())
            .putString("$prefix$reference", defaults.referenceNumber.trim())
            .apply()
    }

    private companion object {
        const val PREFS_NAME = "engineer_profile"
        const val name = "engineer_name"
        const val reference = "engineer_reference"
    }
}
