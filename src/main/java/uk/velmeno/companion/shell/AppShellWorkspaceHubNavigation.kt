/*
 * Builds the callbacks the workspace hub uses to move around the app. Each one either switches a
 * bottom tab through navigateTab or pushes a route on this NavHostController. Some callbacks first
 * call onRequestSync. Two of them choose their target from the billing data or from the
 * safety-management flag. The finished WorkspaceHubNavigation is passed through withSheetDismiss
 * with dismissSheet, so callers get it already combined with the sheet-closing action.
 */
package uk.velmeno.companion.shell

import androidx.navigation.NavHostController
import uk.velmeno.companion.core.ui.components.AirframeTab
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.remote.dto.BillingInfoDto
import uk.velmeno.companion.navigation.BackupRoute
import uk.velmeno.companion.navigation.BillingRoute
import uk.velmeno.companion.navigation.DocumentArchiveRoute
import uk.velmeno.companion.navigation.EngineLogBooksRoute
import uk.velmeno.companion.navigation.EngineerSignOffRoute
import uk.velmeno.companion.navigation.GroupActivityRoute
import uk.velmeno.companion.navigation.InstructorTrainingRoute
import uk.velmeno.companion.navigation.LogFlightRoute
import uk.velmeno.companion.navigation.MaintenanceDashboardRoute
import uk.velmeno.companion.navigation.MaintenanceWorksReportRoute
import uk.velmeno.companion.navigation.MarketplaceBrowseRoute
import uk.velmeno.companion.navigation.PeopleRoute
import uk.velmeno.companion.navigation.RecordAccessRoute
import uk.velmeno.companion.navigation.SafetyManagementHubRoute
import uk.velmeno.companion.navigation.SaleListingsRoute
import uk.velmeno.companion.navigation.SchoolAccountsHubRoute
import uk.velmeno.companion.navigation.SchoolPeopleHubRoute
import uk.velmeno.companion.navigation.SettingsRoute
import uk.velmeno.companion.navigation.StudentFocusRoute
import uk.velmeno.companion.navigation.SupportRoute
import uk.velmeno.companion.navigation.SyncHoursRoute
import uk.velmeno.companion.navigation.SyncStatusRoute
import uk.velmeno.companion.navigation.freshScheduleRoute
import uk.velmeno.companion.resources.WorkspaceHubNavigation
import uk.velmeno.companion.resources.withSheetDismiss

/**
 * With the defaults, onRequestSync is null, so every sync step is skipped by the safe call and the
 * safety callback does nothing. onOpenSchoolPeople sends billing to
 * PlanFeatures.isFlightSchoolSubscription. A true result opens SchoolPeopleHubRoute, and any other
 * result falls back to the People tab.
 */
internal fun NavHostController.workspaceHubNavigation(
    dismissSheet: () -> Unit,
    billing: BillingInfoDto? = null,
    canUseSafetyManagement: Boolean = false,
    onRequestSync: (() -> Unit)? = null,
): WorkspaceHubNavigation = WorkspaceHubNavigation(
    onOpenRegister = {
        onRequestSync?.invoke()
        navigateTab(AirframeTab.Fleet)
    },
    onOpenLogbook = { navigateTab(AirframeTab.Logbook) },
    onLogFlight = { navigate(LogFlightRoute) },
    onOpenSyndicates = { navigateTab(AirframeTab.Syndicates) },
    onOpenGroupActivity = { navigate(GroupActivityRoute) },
    onOpenPeople = { navigateTab(AirframeTab.People) },
    onOpenSchoolPeople = {
        if (PlanFeatures.isFlightSchoolSubscription(billing)) navigate(SchoolPeopleHubRoute)
        else navigateTab(AirframeTab.People)
    },
    onOpenInstruction = { navigate(InstructorTrainingRoute) },
    onOpenBookings = { navigate(freshScheduleRoute()) },
    onOpenSchoolFinance = {
        onRequestSync?.invoke()
        navigate(SchoolAccountsHubRoute)
    },
    onOpenSafety = {
        if (canUseSafetyManagement) {
            // Sync is requested before navigating, as it also is for the register and school
            // finance entries. When canUseSafetyManagement is false, the tap neither syncs nor
            // navigates, and there is no fallback route.
            onRequestSync?.invoke()
            navigate(SafetyManagementHubRoute)
        }
    },
    onOpenStudentFocus = { navigate(StudentFocusRoute) },
    onOpenInstructors = { navigate(PeopleRoute("instructors")) },
    onOpenEngineerSignOff = { navigate(EngineerSignOffRoute) },
    onMaintenanceDashboard = { navigate(MaintenanceDashboardRoute()) },
    onMaintenanceWorksReport = { navigate(MaintenanceWorksReportRoute()) },
    onEngineLogBooks = { navigate(EngineLogBooksRoute()) },
    onSyncHours = { navigate(SyncHoursRoute) },
    onDocumentArchive = { navigate(DocumentArchiveRoute()) },
    onMarketplaceBrowse = { navigate(MarketplaceBrowseRoute) },
    onManageSaleListings = { navigate(SaleListingsRoute) },
    onRecordAccess = { navigate(RecordAccessRoute) },
    onBackupRestore = { navigate(BackupRoute) },
    onSettings = { navigate(SettingsRoute) },
    onSyncStatus = { navigate(SyncStatusRoute) },
    onSupport = { navigate(SupportRoute) },
    onBilling = { navigate(BillingRoute) },
).withSheetDismiss(dismissSheet)
