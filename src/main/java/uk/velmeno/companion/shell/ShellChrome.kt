/*
 * Bundles branding, version, workspace name, billing cache and the tenants that dismissed the
 * upgrade banner.
 */
package uk.velmeno.companion.shell

import uk.velmeno.companion.data.billing.BillingCache

internal data class ShellChrome(
    val brandName: String,
    val appVersion: String,
    val workspaceName: String,
    val billing: BillingCache,
    val dismissedUpgradeBannerTenants: Set<String>,
)
