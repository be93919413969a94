package uk.velmeno.companion.shell

import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.data.billing.TenancyLabels
import uk.velmeno.companion.data.remote.dto.BillingInfoDto

/**
 * Immutable snapshot of the app shell; a data class copy changes only the named fields and keeps
 * the rest. The defaults describe the state before anything loads: adding crew and adding aircraft
 * start allowed and online starts true, while safety management, the Instructor nav and the roster
 * shortcuts start hidden. A null banner or billing field means nothing to show.
 */
data class AppShellUiState(
    val brandName: String = "AIRCRAFT DOSSIER",
    val appVersion: String = BrandDefaults.VERSION,
    val workspaceName: String = "",
    val email: String? = null,
    val online: Boolean = true,
    val outboxCount: Int = 0,
    /** User-facing sync summary. Null = nothing notable to show. */
    val bannerText: String? = null,
    /** Account has the logbook-only feature — narrows the nav. */
    val logbookOnly: Boolean = false,
    /** Whether this account may add crew. Default true so nothing flashes hidden before the
     *  feature flags resolve. */
    val canAddCrew: Boolean = true,
    /** Whether this account may add an aircraft. */
    val canAddAircraft: Boolean = true,
    /** Subscription state surfaced as an app-shell banner. Null = nothing to show. */
    val subscriptionBanner: String? = null,
    /** Upgrade call-to-action shown while signed out. Null = nothing to show. */
    val upgradeBanner: String? = null,
    /** Pull or push failure summary from the last sync; null = nothing to report. */
    val syncErrorBanner: String? = null,
    /** True while a sync+refresh cycle is in flight. */
    val refreshing: Boolean = false,
    /** Signed out but working in the local workspace. Orthogonal to [online]. */
    val offlineOnly: Boolean = false,
    /** Cloud vs on-device wording for nav + routes. */
    val tenancy: TenancyLabels = TenancyLabels(),
    /** Account is an instructor — show the Instructor nav. */
    val showInstruction: Boolean = false,
    /**
     * Workspace billing + org/plan. Null = not yet loaded / offline / no entitlement.
     */
    val billing: BillingInfoDto? = null,
    /**
     * Whether the safety-management feature is available to this account.
     */
    val canUseSafetyManagement: Boolean = false,
    /**
     * Whether to surface shortcuts that jump straight into Instructor → Students → a specific
     * student's tabs.
     */
    val showSchoolStudentRosterShortcuts: Boolean = false,
)
