/*
 * Keeps the set of tenant ids whose upgrade banner was dismissed in a StateFlow, loaded once from
 * an encrypted preferences string set. dismiss publishes the grown set first and then persists a
 * copy of it. Blank ids are never stored and never reported as dismissed, and dismissing an id
 * twice does nothing.
 */
package uk.velmeno.companion.data.billing

import android.content.Context
import android.content.SharedPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uk.velmeno.companion.data.local.EncryptedPrefs

@Singleton
class UpgradeBannerDismissalStore(
    private val prefs: SharedPreferences,
) : UpgradeBannerDismissal {
    @Inject
    constructor(@ApplicationContext context: Context) : this(
        EncryptedPrefs.open(context, PREFS_NAME),
    )

    private val _dismissedTenants = MutableStateFlow(readDismissed())
    override val dismissedTenants: StateFlow<Set<String>> = _dismissedTenants.asStateFlow()

    override fun isDismissed(tenantId: String): Boolean = tenantId.isNotBlank() && tenantId in _dismissedTenants.value

    override fun dismiss(tenantId: String) {
        if (tenantId.isBlank() || tenantId in _dismissedTenants.value) return
        val next = _dismissedTenants.value + tenantId
        _dismissedTenants.value = next
        // A fresh HashSet is written, not the set instance held by the flow.
        prefs.edit().putStringSet(KEY_TENANTS, next.toHashSet()).apply()
    }

    private fun readDismissed(): Set<String> =
        prefs.getStringSet(KEY_TENANTS, emptySet())?.toSet() ?: emptySet()

    companion object {
        const val PREFS_NAME = "airframe_upgrade_banner_dismiss_enc"
        const val KEY_TENANTS = "dismissed_tenant_ids"
    }
}
