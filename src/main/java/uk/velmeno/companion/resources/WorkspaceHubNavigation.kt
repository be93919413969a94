/*
 * Groups twenty-seven no-argument callbacks into one immutable value, so all of these actions are
 * supplied together as a single object.
 */
package uk.velmeno.companion.resources

/**
 * As a data class, equals and hashCode compare each lambda by reference, so two instances built
 * from fresh lambdas are unequal even when they do the same thing; no parameter has a default, so
 * every callback must be passed at construction.
 */
data class WorkspaceHubNavigation(
    val onOpenRegister: () -> Unit,
    val onOpenLogbook: () -> Unit,
    val onLogFlight: () -> Unit,
    val onOpenSyndicates: () -> Unit,
    val onOpenGroupActivity: () -> Unit,
    val onOpenPeople: () -> Unit,
    val onOpenSchoolPeople: () -> Unit,
    val onOpenInstruction: () -> Unit,
    val onOpenBookings: () -> Unit,
    val onOpenSchoolFinance: () -> Unit,
    val onOpenSafety: () -> Unit,
    val onOpenStudentFocus: () -> Unit,
    val onOpenInstructors: () -> Unit,
    val onOpenEngineerSignOff: () -> Unit,
    val onMaintenanceDashboard: () -> Unit,
    val onMaintenanceWorksReport: () -> Unit,
    val onEngineLogBooks: () -> Unit,
    val onSyncHours: () -> Unit,
    val onDocumentArchive: () -> Unit,
    val onMarketplaceBrowse: () -> Unit,
    val onManageSaleListings: () -> Unit,
    val onRecordAccess: () -> Unit,
    val onBackupRestore: () -> Unit,
    val onSettings: () -> Unit,
    val onSyncStatus: () -> Unit,
    val onSupport: () -> Unit,
    val onBilling: () -> Unit,
)
