package uk.velmeno.companion.data.brand

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.data.local.EncryptedPrefs

/**
 * Local persistence for server-sourced branding and version fields, backed by [EncryptedPrefs].
 * The in-memory [MutableStateFlow]s mirror the values stored in SharedPreferences.
 */
@Singleton
class BrandStore constructor(
    private val prefs: SharedPreferences,
) {
    @Inject
    constructor(@ApplicationContext context: Context) : this(
        EncryptedPrefs.open(
            context,
            PREFS_NAME,
            LEGACY_PREFS_NAME,
        ),
    )

    /**
     * The name is normalized on load as well as on save, so the flow always holds a normalized
     * name, even for the fallback.
     */
    private val _name = MutableStateFlow(
        BrandDefaults.normalizeBrandName(readName() ?: "AIRCRAFT DOSSIER"),
    )
    val name: StateFlow<String> = _name.asStateFlow()

    // Falls back to the default version when nothing is stored.
    private val _version = MutableStateFlow(readVersion() ?: BrandDefaults.VERSION)
    val version: StateFlow<String> = _version.asStateFlow()

    /**
     * Each field is trimmed, and a null or blank value is skipped on its own. For example, save("
     * ", " 2.1 ") writes only the version "2.1". If both are skipped, nothing is written, so a
     * blank response never clears stored values.
     */
    fun save(name: String? = null, version: String? = null) {
        val n = name?.trim()?.takeIf { it.isNotEmpty() }
        val v = version?.trim()?.takeIf { it.isNotEmpty() }
        if (n == null && v == null) return
        // The flows are set inside the edit block, so observers can see a new value before the
        // write reaches disk.
        prefs.edit {
            if (n != null) {
                val normalizedName = BrandDefaults.normalizeBrandName(n)
                putString(KEY_NAME, normalizedName)
                _name.value = normalizedName
            }
            if (v != null) {
                putString(KEY_VERSION, v)
                _version.value = v
            }
        }
    }

    private fun readName(): String? =
        prefs.getString(KEY_NAME, null)?.trim()?.takeIf { it.isNotEmpty() }

    private fun readVersion(): String? =
        prefs.getString(KEY_VERSION, null)?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * Seed the stored version from the bundled install version. It is replaced with
     * [installVersion] only when [BrandDefaults.shouldUpgradeLegacyVersion] accepts the currently
     * stored value; any other stored version is left untouched.
     */
    fun seedInstallVersion(installVersion: String) {
        val v = installVersion.trim()
        if (v.isEmpty()) return
        // Reads the stored value rather than _version, because _version holds the default when
        // nothing is stored.
        if (!BrandDefaults.shouldUpgradeLegacyVersion(readVersion())) return
        save(version = v)
    }

    companion object {
        /**
         * Renaming these keys would hide the values already saved under the old ones.
         */
        private const val KEY_NAME = "brand_name"
        private const val KEY_VERSION = "app_version"

        const val PREFS_NAME = "airframe_brand_enc"
        const val LEGACY_PREFS_NAME = "airframe_brand"
    }
}
