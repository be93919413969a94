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
 * Builds the hub's actions; the whole set is passed through withSheetDismiss with dismissSheet.
 * With the defaults, school people opens the People tab, safety management does nothing, and no
 * sync is requested.
 */
internal fun NavHostController.workspaceHubNavigation(
    dismissSheet: () -> Unit,
    billing: BillingInfoDto? = null,
    canUseSafetyManagement: Boolean = false,
    onRequestSync: (() -> Unit)? = null,
): WorkspaceHubNavigation = WorkspaceHubNavigation(
    openFleet = {
        onRequestSync?.invoke()
        navigateTab(AirframeTab.Fleet)
    },
    openLogbook = { navigateTab(AirframeTab.Logbook) },
    openLogFlight = { navigate(LogFlightRoute) },
    openGroups = { navigateTab(AirframeTab.Syndicates) },
    openGroupHistory = { navigate(GroupActivityRoute) },
    openPeople = { navigateTab(AirframeTab.People) },
    openSchoolPeople = {
        if (PlanFeatures.isFlightSchoolSubscription(billing)) navigate(SchoolPeopleHubRoute)
        else navigateTab(AirframeTab.People)
    },
    openInstructorTraining = { navigate(InstructorTrainingRoute) },
    openTrainingSchedule = { navigate(freshScheduleRoute()) },
    openSchoolAccounts = {
        onRequestSync?.invoke()
        navigate(SchoolAccountsHubRoute)
    },
    openSafetyManagement = {
        if (canUseSafetyManagement) {
            // The sync request goes out before navigating, and only when safety management is
            // allowed; otherwise the action neither syncs nor navigates.
            onRequestSync?.invoke()
            navigate(SafetyManagementHubRoute)
        }
    },
    openStudentFocus = { navigate(StudentFocusRoute) },
    openInstructorMonitoring = { navigate(PeopleRoute("instructors")) },
    openEngineerSignOff = { navigate(EngineerSignOffRoute) },
    openMaintenanceDashboard = { navigate(MaintenanceDashboardRoute()) },
    openMaintenanceWorks = { navigate(MaintenanceWorksReportRoute()) },
    openEngineLogBooks = { navigate(EngineLogBooksRoute()) },
    openSyncHours = { navigate(SyncHoursRoute) },
    openDocuments = { navigate(DocumentArchiveRoute()) },
    openMarketplace = { navigate(MarketplaceBrowseRoute) },
    openSaleListings = { navigate(SaleListingsRoute) },
    openRecordAccess = { navigate(RecordAccessRoute) },
    openBackup = { navigate(BackupRoute) },
    openSettings = { navigate(SettingsRoute) },
    openSync = { navigate(SyncStatusRoute) },
    openSupport = { navigate(SupportRoute) },
    openUpgrade = { navigate(BillingRoute) },
).withSheetDismiss(dismissSheet)
