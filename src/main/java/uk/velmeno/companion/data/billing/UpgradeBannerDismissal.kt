/*
 * Contract for remembering which tenants have dismissed the upgrade banner, exposed as an
 * observable set.
 */
package uk.velmeno.companion.data.billing

import kotlinx.coroutines.flow.StateFlow

interface UpgradeBannerDismissal {
    val dismissedTenants: StateFlow<Set<String>>

    fun isDismissed(tenantId: String): Boolean

    fun dismiss(tenantId: String)
}
