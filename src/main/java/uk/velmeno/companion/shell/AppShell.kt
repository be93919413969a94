/*
 * Builds the signed-in UI around one NavHostController. The current back-stack entry decides the
 * active tab, which in turn picks the draggable add button and whether the pull-up tab strip
 * shows. One piece of state, sheet, records which workspace sheet is open: the tab strip, the
 * account menu and the LocalOpenWorkspaceToolsSheet provider set it, and the hub's dismiss
 * callback and the sheets' onDismiss clear it. A pending push destination is opened through
 * openPushDestination and then reported as consumed. navigateTab gives each tab its own saved back
 * stack, and AppGraph maps every route type to its screen, wiring each screen's callbacks to
 * navigate forward or pop back.
 */
package uk.velmeno.companion.shell

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import uk.velmeno.companion.core.ui.components.AirframeScaffold
import uk.velmeno.companion.core.ui.components.AirframeTab
import uk.velmeno.companion.core.ui.components.AirframeTextButton
import uk.velmeno.companion.core.ui.components.DraggableAirframeFab
import uk.velmeno.companion.core.ui.components.OfflineBanner
import uk.velmeno.companion.core.ui.components.SubscriptionBanner
import uk.velmeno.companion.data.preferences.FabPositionSlot
import uk.velmeno.companion.fleet.AircraftRouteScreen
import uk.velmeno.companion.fleet.CaptureAircraftRouteScreen
import uk.velmeno.companion.fleet.DocumentArchiveRouteScreen
import uk.velmeno.companion.fleet.FleetRouteScreen
import uk.velmeno.companion.fleet.ServiceBulletinsRouteScreen
import uk.velmeno.companion.fleet.SnagDetailRouteScreen
import uk.velmeno.companion.logbook.LogFlightRouteScreen
import uk.velmeno.companion.logbook.LogbookRouteScreen
import uk.velmeno.companion.maintenance.CaptureMaintenanceRouteScreen
import uk.velmeno.companion.maintenance.CapturePartRouteScreen
import uk.velmeno.companion.maintenance.CaptureSnagRouteScreen
import uk.velmeno.companion.navigation.AboutRoute
import uk.velmeno.companion.navigation.AddAircraftRoute
import uk.velmeno.companion.navigation.AddPilotRoute
import uk.velmeno.companion.navigation.AircraftRoute
import uk.velmeno.companion.navigation.BackupRoute
import uk.velmeno.companion.navigation.BillingRoute
import uk.velmeno.companion.navigation.BookingChargesRoute
import uk.velmeno.companion.navigation.CaptureMaintenanceRoute
import uk.velmeno.companion.navigation.CapturePartRoute
import uk.velmeno.companion.navigation.CaptureSnagRoute
import uk.velmeno.companion.navigation.CaptureTicketRoute
import uk.velmeno.companion.navigation.DocumentArchiveRoute
import uk.velmeno.companion.navigation.EditFlightRoute
import uk.velmeno.companion.navigation.EditPilotRoute
import uk.velmeno.companion.navigation.EngineLogBooksRoute
import uk.velmeno.companion.navigation.EngineLogRecordDetailRoute
import uk.velmeno.companion.navigation.EngineerSignOffRoute
import uk.velmeno.companion.navigation.FinanceTasksRoute
import uk.velmeno.companion.navigation.FleetRoute
import uk.velmeno.companion.navigation.GroupActivityRoute
import uk.velmeno.companion.navigation.InstructorTrainingDebriefRoute
import uk.velmeno.companion.navigation.InstructorTrainingRoute
import uk.velmeno.companion.navigation.LogFlightRoute
import uk.velmeno.companion.navigation.LogbookRoute
import uk.velmeno.companion.navigation.MaintenanceDashboardRoute
import uk.velmeno.companion.navigation.MaintenanceWorksReportRoute
import uk.velmeno.companion.navigation.MarketplaceBrowseRoute
import uk.velmeno.companion.navigation.MarketplaceListingRoute
import uk.velmeno.companion.navigation.MobileWorkspaceHubRoute
import uk.velmeno.companion.navigation.OperatingAccountsRoute
import uk.velmeno.companion.navigation.PeopleRoute
import uk.velmeno.companion.navigation.PilotRoute
import uk.velmeno.companion.navigation.RecordAccessRoute
import uk.velmeno.companion.navigation.RecordRecurringExpenseRoute
import uk.velmeno.companion.navigation.RecordSyndicateExpenseRoute
import uk.velmeno.companion.navigation.RecordSyndicateIncomeRoute
import uk.velmeno.companion.navigation.RecurringExpensesRoute
import uk.velmeno.companion.navigation.ResourcesHubRoute
import uk.velmeno.companion.navigation.RestoreRoute
import uk.velmeno.companion.navigation.SafetyManagementHubRoute
import uk.velmeno.companion.navigation.SaleListingsRoute
import uk.velmeno.companion.navigation.ScheduleRoute
import uk.velmeno.companion.navigation.SchoolAccountsHubRoute
import uk.velmeno.companion.navigation.SchoolPeopleHubRoute
import uk.velmeno.companion.navigation.ServiceBulletinsRoute
import uk.velmeno.companion.navigation.SettingsRoute
import uk.velmeno.companion.navigation.SnagDetailRoute
import uk.velmeno.companion.navigation.SoloSupervisionRoute
import uk.velmeno.companion.navigation.StudentFocusRoute
import uk.velmeno.companion.navigation.SupportRoute
import uk.velmeno.companion.navigation.SyncHoursRoute
import uk.velmeno.companion.navigation.SyncStatusRoute
import uk.velmeno.companion.navigation.SyndicateAccountsRoute
import uk.velmeno.companion.navigation.SyndicateProvisionHubRoute
import uk.velmeno.companion.navigation.SyndicatesRoute
import uk.velmeno.companion.navigation.TicketRoute
import uk.velmeno.companion.navigation.UiCatalogRoute
import uk.velmeno.companion.navigation.WorkspaceWebRoute
import uk.velmeno.companion.navigation.freshScheduleRoute
import uk.velmeno.companion.people.CapturePilotRouteScreen
import uk.velmeno.companion.people.PeopleRouteScreen
import uk.velmeno.companion.people.PilotRouteScreen
import uk.velmeno.companion.people.SchoolPeopleHubRouteScreen
import uk.velmeno.companion.push.CompanionPushNavigation.PushDestination
import uk.velmeno.companion.resources.BackupRouteScreen
import uk.velmeno.companion.resources.CompanionPullSheet
import uk.velmeno.companion.resources.CompanionPullUpSheets
import uk.velmeno.companion.resources.CompanionPullUpTabStrip
import uk.velmeno.companion.resources.EngineLogBooksRouteScreen
import uk.velmeno.companion.resources.EngineLogRecordDetailRouteScreen
import uk.velmeno.companion.resources.LocalOpenWorkspaceToolsSheet
import uk.velmeno.companion.resources.MaintenanceDashboardRouteScreen
import uk.velmeno.companion.resources.MaintenanceWorksReportRouteScreen
import uk.velmeno.companion.resources.MarketplaceBrowseRouteScreen
import uk.velmeno.companion.resources.MarketplaceListingDetailRouteScreen
import uk.velmeno.companion.resources.MobileWorkspaceHubRouteScreen
import uk.velmeno.companion.resources.ResourcesHubRouteScreen
import uk.velmeno.companion.resources.SaleListingsRouteScreen
import uk.velmeno.companion.resources.SyncHoursRouteScreen
import uk.velmeno.companion.resources.WorkspaceHubNavigation
import uk.velmeno.companion.support.CaptureTicketRouteScreen
import uk.velmeno.companion.support.RecordAccessRouteScreen
import uk.velmeno.companion.support.SupportRouteScreen
import uk.velmeno.companion.syndicate.BookingChargesRouteScreen
import uk.velmeno.companion.syndicate.FinanceTasksRouteScreen
import uk.velmeno.companion.syndicate.GroupActivityRouteScreen
import uk.velmeno.companion.syndicate.InstructorTrainingDebriefRouteScreen
import uk.velmeno.companion.syndicate.InstructorTrainingRouteScreen
import uk.velmeno.companion.syndicate.OperatingAccountsRouteScreen
import uk.velmeno.companion.syndicate.RecordRecurringExpenseRouteScreen
import uk.velmeno.companion.syndicate.RecordSyndicateExpenseRouteScreen
import uk.velmeno.companion.syndicate.RecordSyndicateIncomeRouteScreen
import uk.velmeno.companion.syndicate.RecurringExpensesRouteScreen
import uk.velmeno.companion.syndicate.SafetyManagementHubRouteScreen
import uk.velmeno.companion.syndicate.ScheduleRouteScreen
import uk.velmeno.companion.syndicate.SchoolAccountsHubRouteScreen
import uk.velmeno.companion.syndicate.SoloSupervisionRouteScreen
import uk.velmeno.companion.syndicate.StudentFocusRouteScreen
import uk.velmeno.companion.syndicate.SyndicateAccountsRouteScreen
import uk.velmeno.companion.syndicate.SyndicateProvisionHubRouteScreen
import uk.velmeno.companion.syndicate.SyndicateRouteScreen
import uk.velmeno.companion.ui.catalog.UiCatalogScreen
import uk.velmeno.companion.workspace.WorkspaceWebRouteScreen
import uk.velmeno.companion.shell.`ComposableSingletons$AppShellKt` as Singletons

/**
 * The signed-in app: the scaffold with its tabs and banners, the draggable add button of the
 * current tab, the account menu, the workspace tools sheets and the graph of every route. A push
 * destination waiting in [pendingPushDestination] is opened once and then consumed.
 */
@Composable
internal fun AppShell(
    state: AppShellUiState,
    onSignOut: () -> Unit,
    onRefresh: () -> Unit,
    onUpgradeDismiss: () -> Unit,
    pendingPushDestination: PushDestination?,
    onPushDestinationConsumed: () -> Unit,
    modifier: Modifier = Modifier,
    fabChrome: FabChromeViewModel = hiltViewModel(),
    shellSync: ShellSyncViewModel = hiltViewModel(),
) {
    // Created once and kept across recompositions; the scaffold, the menu, the add button, the
    // push effect and AppGraph all drive this same controller.
    val nav = rememberNavController()
    // Read as state so every navigation recomposes the shell with the new destination.
    val entry by nav.currentBackStackEntryAsState()
    val destination = entry?.destination
    // Matches on the route class only, so PeopleRoute("students") still counts as the People tab.
    // On a screen that is not a tab root, such as AircraftRoute, no tab matches and activeTab is
    // null, which hides both the add button and the pull-up tab strip.
    val activeTab = AirframeTab.entries.firstOrNull { tab ->
        destination?.hasRoute(tabRoute(tab)::class) == true
    }
    // null means no sheet is shown; setting a CompanionPullSheet value opens that sheet.
    var sheet by remember { mutableStateOf<CompanionPullSheet?>(null) }
    // Set by the scaffold's account button and cleared by dismissing the menu or by picking any
    // menu item.
    var menuOpen by remember { mutableStateOf(false) }
    // Built from the current billing and safety-management flags; its dismissSheet lambda sets
    // sheet back to null.
    val hub = nav.workspaceHubNavigation(
        dismissSheet = { sheet = null },
        billing = state.billing,
        canUseSafetyManagement = state.canUseSafetyManagement,
        onRequestSync = shellSync::requestSyncNow,
    )

    // Keyed on the destination, so a new push restarts the effect. null returns at once. A
    // non-null target is navigated to and then reported consumed, so when the caller clears it the
    // effect reruns with null and does nothing.
    LaunchedEffect(pendingPushDestination) {
        val target = pendingPushDestination ?: return@LaunchedEffect
        // The safety-management flag is read when the effect runs, not when the push arrived.
        nav.openPushDestination(target, state.canUseSafetyManagement)
        onPushDestinationConsumed()
    }

    // Only the Fleet, People and Logbook tabs can have an add button; Syndicates and screens that
    // are not tab roots fall to null and show none.
    val fab = when (activeTab) {
        // Hidden for a logbook-only account even when canAddAircraft is true.
        AirframeTab.Fleet -> if (state.canAddAircraft && !state.logbookOnly) {
            FabChoice(FabPositionSlot.FleetAdd, Singletons.addAircraftIcon) { nav.navigate(AddAircraftRoute) }
        } else {
            null
        }
        // The People button follows the same canAddCrew flag that decides the scaffold's add-pilot
        // action.
        AirframeTab.People -> if (state.canAddCrew) {
            FabChoice(FabPositionSlot.PeopleAdd, Singletons.addPilotIcon) { nav.navigate(AddPilotRoute) }
        } else {
            null
        }
        // The Logbook button has no permission check and shows whenever Logbook is the active tab.
        AirframeTab.Logbook ->
            FabChoice(FabPositionSlot.LogbookAdd, Singletons.logFlightIcon) { nav.navigate(LogFlightRoute) }
        else -> null
    }

    // Children are drawn in order, so the add button, tab strip, menu and sheets all sit above the
    // scaffold, with the sheets drawn last on top of everything.
    Box(modifier) {
        // The title falls back to the brand name when the workspace name is blank. The add actions
        // are passed as null when the account lacks the right, and the offline banner only when
        // bannerText is non-null.
        AirframeScaffold(
            title = state.workspaceName.ifBlank { state.brandName },
            brandName = state.brandName,
            appVersion = state.appVersion,
            activeTab = activeTab,
            workspaceName = state.workspaceName,
            offlineBanner = state.bannerText?.let { text -> { OfflineBanner(text) } },
            onTabSelected = { tab -> nav.navigateTab(tab) },
            onAddAircraft = if (state.canAddAircraft) ({ nav.navigate(AddAircraftRoute) }) else null,
            onAddPilot = if (state.canAddCrew) ({ nav.navigate(AddPilotRoute) }) else null,
            onSyncClick = onRefresh,
            onAccountClick = { menuOpen = true },
            onSignOutClick = onSignOut,
            online = state.online,
            isViewOnly = state.logbookOnly,
        ) { padding ->
            Column(Modifier.padding(padding).fillMaxSize()) {
                // Banners stack above the route content in this order: subscription, dismissible
                // upgrade, then sync error; both subscription banners lead to billing.
                state.subscriptionBanner?.let { SubscriptionBanner(message = it, onAction = { nav.navigate(BillingRoute) }) }
                // Dismiss only calls onUpgradeDismiss; the banner stays until the caller's state
                // drops upgradeBanner.
                state.upgradeBanner?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        SubscriptionBanner(message = it, onAction = { nav.navigate(BillingRoute) }, modifier = Modifier.weight(1f))
                        AirframeTextButton(text = "Dismiss", onClick = onUpgradeDismiss)
                    }
                }
                // A sync error reuses the offline banner's look.
                state.syncErrorBanner?.let { OfflineBanner(it) }
                // weight(1f) gives the graph whatever height the banners leave, so the screens
                // shrink instead of the banners being pushed off.
                Box(Modifier.weight(1f)) {
                    // Any screen inside the graph can open the Workspace sheet through this local,
                    // without a callback being passed down to it.
                    CompositionLocalProvider(
                        LocalOpenWorkspaceToolsSheet provides { sheet = CompanionPullSheet.Workspace },
                    ) {
                        AppGraph(nav, state, hub, onRefresh)
                    }
                }
            }
        }
        if (fab != null) {
            // Fills the whole shell below the status bar, so the button can be placed anywhere
            // over the content and its maximum size is known.
            BoxWithConstraints(Modifier.fillMaxSize().statusBarsPadding()) {
                // Remembered per slot, so the flow is created again only when the tab, and with it
                // the slot, changes; saved stays null until the stored offset arrives.
                val saved by remember(fab.slot) { fabChrome.offset(fab.slot) }.collectAsState(initial = null)
                // Each committed drag is saved under the current tab's slot, so each tab's button
                // keeps its own position.
                DraggableAirframeFab(
                    maxWidth = maxWidth,
                    maxHeight = maxHeight,
                    savedOffset = saved,
                    onOffsetCommitted = { fabChrome.saveOffset(fab.slot, it) },
                    onClick = fab.onClick,
                    content = fab.icon,
                )
            }
        }
        // Shown only while a tab root is on screen; choosing an entry in it sets sheet, and the
        // school entry appears only when showInstruction is set.
        if (activeTab != null) {
            CompanionPullUpTabStrip(
                schoolTabLabel = state.tenancy.instructionTitle,
                aboveBottomNavigation = true,
                onOpenSheet = { sheet = it },
                showSchoolTab = state.showInstruction,
                modifier = Modifier.align(Alignment.BottomCenter),
            )
        }
        // Anchors the dropdown to the top end corner, below the status bar.
        Box(Modifier.align(Alignment.TopEnd).statusBarsPadding()) {
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                // Passed to every item so that each item closes the menu itself before acting.
                val close = { menuOpen = false }
                // Unlike the other items, this one opens the workspace tools sheet in place
                // instead of navigating.
                AccountMenuItem(Singletons.workspaceToolsLabel, close) { sheet = CompanionPullSheet.Workspace }
                AccountMenuItem(Singletons.mobileWorkspaceHubLabel, close) { nav.navigate(MobileWorkspaceHubRoute) }
                AccountMenuItem(Singletons.resourcesLabel, close) { nav.navigate(ResourcesHubRoute) }
                AccountMenuItem(Singletons.settingsLabel, close) { nav.navigate(SettingsRoute) }
                // Built with its default arguments here, whereas the aircraft screen passes an
                // aircraft id and registration.
                AccountMenuItem(Singletons.documentArchiveLabel, close) { nav.navigate(DocumentArchiveRoute()) }
                AccountMenuItem(Singletons.viewOnlyAccessLabel, close) { nav.navigate(RecordAccessRoute) }
                AccountMenuItem(Singletons.syncStatusLabel, close) { nav.navigate(SyncStatusRoute) }
                AccountMenuItem(Singletons.supportLabel, close) { nav.navigate(SupportRoute) }
                AccountMenuItem(Singletons.subscriptionLabel, close) { nav.navigate(BillingRoute) }
                AccountMenuItem(Singletons.aboutLabel, close) { nav.navigate(AboutRoute) }
                AccountMenuItem(Singletons.uiCatalogLabel, close) { nav.navigate(UiCatalogRoute) }
            }
        }
        // Receives the same hub object as AppGraph, so a sheet shortcut and the matching hub
        // screen lead to the same place; onDismiss clears sheet.
        CompanionPullUpSheets(
            activeSheet = sheet,
            syndicatesTabLabel = state.tenancy.syndicatesTab,
            registerTabLabel = state.tenancy.openRegisterLabel,
            schoolPanelTitle = state.tenancy.instructionTitle,
            logbookOnly = state.logbookOnly,
            showSafetyManagement = state.canUseSafetyManagement,
            showSchoolStudentRosterShortcuts = state.showSchoolStudentRosterShortcuts,
            showSchoolTab = state.showInstruction,
            groupActivityTitle = state.tenancy.groupActivityTitle,
            navigation = hub,
            onDismiss = { sheet = null },
        )
    }
}

/** The add button a tab shows: where its dragged position is saved, its icon and its action. */
private class FabChoice(val slot: FabPositionSlot, val icon: @Composable () -> Unit, val onClick: () -> Unit)

/**
 * Closes the menu first and then runs the action, so a navigation or sheet change does not leave
 * the dropdown open over the next screen.
 */
@Composable
private fun AccountMenuItem(label: @Composable () -> Unit, close: () -> Unit, action: () -> Unit) {
    DropdownMenuItem(text = label, onClick = { close(); action() })
}

/**
 * Serves two purposes: the route's class identifies the active tab, and the instance is what
 * navigateTab navigates to. PeopleRoute() uses its default arguments, so a tab tap opens People
 * without the instructors or students argument that the school people hub passes.
 */
private fun tabRoute(tab: AirframeTab): Any = when (tab) {
    AirframeTab.Fleet -> FleetRoute
    AirframeTab.Logbook -> LogbookRoute
    AirframeTab.Syndicates -> SyndicatesRoute
    AirframeTab.People -> PeopleRoute()
}

/**
 * Switches to a tab's own back stack: the tabs' stacks are saved and restored, and tapping the
 * current tab does not stack a second copy.
 */
internal fun NavHostController.navigateTab(tab: AirframeTab) {
    // Popping to the start destination with saveState and then restoring swaps whole tab stacks:
    // with Fleet then Aircraft open, tapping Logbook saves that stack and shows Logbook, and
    // tapping Fleet again brings Aircraft back.
    navigate(tabRoute(tab)) {
        popUpTo(graph.findStartDestination().id) { saveState = true }
        launchSingleTop = true
        restoreState = true
    }
}

/**
 * Maps each push target to a route. Safety management opens only when allowed; otherwise nothing
 * happens, yet AppShell still reports the push consumed. Syndicate accounting picks a screen by
 * its provision string (income, expense or recurring), and any other value opens the provision
 * hub. These routes get an empty registration, and the hub also an empty syndicate id and name,
 * because the push carries only an aircraft id.
 */
private fun NavHostController.openPushDestination(target: PushDestination, canUseSafetyManagement: Boolean) {
    when (target) {
        PushDestination.MobileWorkspaceHub -> navigate(MobileWorkspaceHubRoute)
        PushDestination.InstructorTraining -> navigate(InstructorTrainingRoute)
        PushDestination.WorkspaceFinance -> navigate(SchoolAccountsHubRoute)
        PushDestination.SafetyManagement -> if (canUseSafetyManagement) navigate(SafetyManagementHubRoute)
        is PushDestination.Web -> navigate(WorkspaceWebRoute(target.path, target.title))
        is PushDestination.InstructorDebrief -> navigate(InstructorTrainingDebriefRoute(target.reservationId))
        is PushDestination.SyndicateAccounting -> when (target.provision) {
            "income" -> navigate(RecordSyndicateIncomeRoute(target.aircraftId, reg = ""))
            "expense" -> navigate(RecordSyndicateExpenseRoute(target.aircraftId, reg = ""))
            "recurring" -> navigate(RecurringExpensesRoute(target.aircraftId, reg = ""))
            else -> navigate(SyndicateProvisionHubRoute(syndicateId = "", aircraftId = target.aircraftId, name = "", reg = ""))
        }
    }
}

/** Every route to its screen; screens read their route's arguments from their SavedStateHandle. */
@Composable
private fun AppGraph(
    nav: NavHostController,
    state: AppShellUiState,
    hub: WorkspaceHubNavigation,
    onRefresh: () -> Unit,
) {
    val fill = Modifier.fillMaxSize()
    // Shared by every save, done and back callback: finishing a form pops it and returns to the
    // screen that opened it.
    val back: () -> Unit = { nav.popBackStack() }
    // Logbook-only accounts start on the logbook and everyone else on the fleet; navigateTab pops
    // back to this start destination.
    NavHost(nav, startDestination = if (state.logbookOnly) LogbookRoute else FleetRoute) {
        composable<FleetRoute> {
            // The fleet's sync action is the same onRefresh that the scaffold's sync button uses.
            FleetRouteScreen(
                onOpenAircraft = { id, reg -> nav.navigate(AircraftRoute(id, reg)) },
                onSyncFleet = onRefresh,
                modifier = fill,
            )
        }
        composable<LogbookRoute> {
            // Editing carries the flight id in the route; logging a new flight carries none.
            LogbookRouteScreen(
                onEditFlight = { nav.navigate(EditFlightRoute(it)) },
                onLogFlight = { nav.navigate(LogFlightRoute) },
                modifier = fill,
            )
        }
        composable<SyndicatesRoute> {
            // Opening a syndicate and opening its accounts both lead to SyndicateAccountsRoute
            // with the same four values. onOpenFleet goes through navigateTab, so it switches tabs
            // as a tab tap would instead of stacking the fleet on top.
            SyndicateRouteScreen(
                onOpenSyndicate = { nav.navigate(SyndicateAccountsRoute(it.id, it.aircraftId, it.name, it.aircraftReg)) },
                onRecordExpense = { nav.navigate(RecordSyndicateExpenseRoute(it.aircraftId, it.aircraftReg)) },
                onOpenAccounts = { nav.navigate(SyndicateAccountsRoute(it.id, it.aircraftId, it.name, it.aircraftReg)) },
                onOpenFinanceTasks = { nav.navigate(FinanceTasksRoute(it.id, it.aircraftId, it.name, it.aircraftReg)) },
                onOpenOperatingAccounts = {
                    nav.navigate(OperatingAccountsRoute(it.id, it.aircraftId, it.name, it.aircraftReg))
                },
                onOpenGroupActivity = { nav.navigate(GroupActivityRoute) },
                onOpenSchedule = { nav.navigate(freshScheduleRoute()) },
                onOpenFleet = { nav.navigateTab(AirframeTab.Fleet) },
                modifier = fill,
            )
        }
        composable<PeopleRoute> {
            // canAddPilot uses the same canAddCrew flag as the People add button, and onUpgrade
            // leads to billing.
            PeopleRouteScreen(
                onOpenPilot = { id, name -> nav.navigate(PilotRoute(id, name)) },
                onAddPilot = { nav.navigate(AddPilotRoute) },
                modifier = fill,
                onUpgrade = { nav.navigate(BillingRoute) },
                canAddPilot = state.canAddCrew,
            )
        }
        composable<AircraftRoute> {
            // Each capture route takes only the id passed back by the aircraft screen; the snag,
            // archive and bulletin screens also get the registration.
            AircraftRouteScreen(
                onCaptureMaintenance = { nav.navigate(CaptureMaintenanceRoute(it)) },
                onCapturePart = { nav.navigate(CapturePartRoute(it)) },
                onCaptureSnag = { nav.navigate(CaptureSnagRoute(it)) },
                onOpenSnag = { id, reg -> nav.navigate(SnagDetailRoute(id, reg)) },
                onOpenDocumentArchive = { id, reg -> nav.navigate(DocumentArchiveRoute(id, reg)) },
                onOpenMaintenanceDashboard = { nav.navigate(MaintenanceDashboardRoute(it)) },
                onOpenServiceBulletins = { id, reg -> nav.navigate(ServiceBulletinsRoute(id, reg)) },
                modifier = fill,
            )
        }
        composable<AddAircraftRoute> { CaptureAircraftRouteScreen(onSaved = back, modifier = fill) }
        composable<CaptureSnagRoute> { CaptureSnagRouteScreen(onSaved = back, modifier = fill) }
        composable<CaptureMaintenanceRoute> { CaptureMaintenanceRouteScreen(onSaved = back, modifier = fill) }
        composable<CapturePartRoute> { CapturePartRouteScreen(onSaved = back, modifier = fill) }
        composable<SnagDetailRoute> { SnagDetailRouteScreen(modifier = fill) }
        composable<ServiceBulletinsRoute> { ServiceBulletinsRouteScreen(modifier = fill) }
        composable<DocumentArchiveRoute> { DocumentArchiveRouteScreen(modifier = fill) }
        // Several destinations take their content from Singletons instead of an inline lambda, so
        // the graph passes them no callbacks.
        composable<EngineerSignOffRoute>(content = Singletons.engineerSignOffDestination)
        composable<MaintenanceDashboardRoute> {
            MaintenanceDashboardRouteScreen(
                onCaptureMaintenance = { nav.navigate(CaptureMaintenanceRoute(it)) },
                onOpenMaintenanceWorksReport = { nav.navigate(MaintenanceWorksReportRoute(it)) },
                modifier = fill,
            )
        }
        composable<MaintenanceWorksReportRoute> { MaintenanceWorksReportRouteScreen(modifier = fill) }
        composable<EngineLogBooksRoute> {
            EngineLogBooksRouteScreen(onOpenRecord = { nav.navigate(EngineLogRecordDetailRoute(it)) }, modifier = fill)
        }
        composable<EngineLogRecordDetailRoute> { EngineLogRecordDetailRouteScreen(modifier = fill) }
        composable<SyncHoursRoute> { SyncHoursRouteScreen(modifier = fill) }
        // Logging and editing share one screen; only EditFlightRoute carries a flight id.
        composable<LogFlightRoute> { LogFlightRouteScreen(onSaved = back, modifier = fill) }
        composable<EditFlightRoute> { LogFlightRouteScreen(onSaved = back, modifier = fill) }
        // Pilots follow the same pattern: adding and editing use one capture screen.
        composable<AddPilotRoute> { CapturePilotRouteScreen(onSaved = back, modifier = fill) }
        composable<EditPilotRoute> { CapturePilotRouteScreen(onSaved = back, modifier = fill) }
        composable<PilotRoute> { PilotRouteScreen(onEdit = { nav.navigate(EditPilotRoute(it)) }, modifier = fill) }
        composable<SchoolPeopleHubRoute> {
            // Both people lists reuse PeopleRoute, with an argument of instructors or students,
            // and the CRM opens as a workspace web page.
            SchoolPeopleHubRouteScreen(
                onOpenInstructors = { nav.navigate(PeopleRoute("instructors")) },
                onOpenStudents = { nav.navigate(PeopleRoute("students")) },
                onOpenSchoolCrm = { nav.navigate(WorkspaceWebRoute("/school/crm", "School CRM")) },
                modifier = fill,
            )
        }
        composable<RecordSyndicateExpenseRoute> { RecordSyndicateExpenseRouteScreen(onSaved = back, modifier = fill) }
        composable<RecordSyndicateIncomeRoute> { RecordSyndicateIncomeRouteScreen(onSaved = back, modifier = fill) }
        // The route is decoded here because the add action needs the list's aircraft id and
        // registration.
        composable<RecurringExpensesRoute> { entry ->
            val route = entry.toRoute<RecurringExpensesRoute>()
            RecurringExpensesRouteScreen(
                onAdd = { nav.navigate(RecordRecurringExpenseRoute(route.aircraftId, route.reg)) },
                modifier = fill,
            )
        }
        composable<RecordRecurringExpenseRoute> { RecordRecurringExpenseRouteScreen(onSaved = back, modifier = fill) }
        composable<SyndicateAccountsRoute> { SyndicateAccountsRouteScreen(modifier = fill) }
        composable<SyndicateProvisionHubRoute> { entry ->
            val route = entry.toRoute<SyndicateProvisionHubRoute>()
            // Recording income passes the syndicate id on; recording an expense and opening
            // recurring items pass only the aircraft id and registration.
            SyndicateProvisionHubRouteScreen(
                onRecordIncome = {
                    nav.navigate(RecordSyndicateIncomeRoute(route.aircraftId, route.reg, route.syndicateId))
                },
                onRecordExpense = { nav.navigate(RecordSyndicateExpenseRoute(route.aircraftId, route.reg)) },
                onOpenRecurring = { nav.navigate(RecurringExpensesRoute(route.aircraftId, route.reg)) },
                onConfirmProvisional = {},
                modifier = fill,
            )
        }
        composable<FinanceTasksRoute> {
            // The ids come in through each callback's parameters rather than from this route.
            FinanceTasksRouteScreen(
                onRecordIncome = { aircraftId, reg, syndicateId ->
                    nav.navigate(RecordSyndicateIncomeRoute(aircraftId, reg, syndicateId))
                },
                onRecordExpense = { aircraftId, reg -> nav.navigate(RecordSyndicateExpenseRoute(aircraftId, reg)) },
                onOpenRecurring = { aircraftId, reg -> nav.navigate(RecurringExpensesRoute(aircraftId, reg)) },
                onOpenFullAccounting = { syndicateId, aircraftId, name, reg ->
                    nav.navigate(SyndicateProvisionHubRoute(syndicateId, aircraftId, name, reg))
                },
                onOpenAccounts = { syndicateId, aircraftId, name, reg ->
                    nav.navigate(SyndicateAccountsRoute(syndicateId, aircraftId, name, reg))
                },
                modifier = fill,
            )
        }
        composable<OperatingAccountsRoute> { entry ->
            val route = entry.toRoute<OperatingAccountsRoute>()
            // Name and registration go straight to the screen. The register and booking-charge
            // actions rebuild routes from the same four values, while the syndicate ledger opens
            // the school accounts hub.
            OperatingAccountsRouteScreen(
                name = route.name,
                aircraftReg = route.reg,
                onOpenRegisterAccounting = {
                    nav.navigate(SyndicateAccountsRoute(route.syndicateId, route.aircraftId, route.name, route.reg))
                },
                onOpenBookingCharges = {
                    nav.navigate(BookingChargesRoute(route.syndicateId, route.aircraftId, route.name, route.reg))
                },
                onOpenSyndicateLedger = { nav.navigate(SchoolAccountsHubRoute) },
                modifier = fill,
            )
        }
        composable<BookingChargesRoute> { BookingChargesRouteScreen(modifier = fill) }
        composable<SchoolAccountsHubRoute> {
            // Recording a payment uses the income route with the syndicate id.
            SchoolAccountsHubRouteScreen(
                onRecordPayment = { aircraftId, reg, syndicateId ->
                    nav.navigate(RecordSyndicateIncomeRoute(aircraftId, reg, syndicateId))
                },
                onRecordExpense = { aircraftId, reg -> nav.navigate(RecordSyndicateExpenseRoute(aircraftId, reg)) },
                onOpenFullLedger = { syndicateId, aircraftId, name, reg ->
                    nav.navigate(SyndicateAccountsRoute(syndicateId, aircraftId, name, reg))
                },
                modifier = fill,
            )
        }
        composable<GroupActivityRoute> {
            // The schedule opens in the mode that the activity screen passes, through
            // freshScheduleRoute as the syndicates tab does.
            GroupActivityRouteScreen(
                onOpenSchedule = { nav.navigate(freshScheduleRoute(mode = it)) },
                onOpenInstruction = { nav.navigate(InstructorTrainingRoute) },
                modifier = fill,
            )
        }
        composable<ScheduleRoute> {
            // The fuel handover is a workspace web page whose path embeds the booking id passed
            // back.
            ScheduleRouteScreen(
                onOpenFuelHandoverWeb = { nav.navigate(WorkspaceWebRoute("/app/schedule/booking/$it/fuel", "Fuel handover")) },
                modifier = fill,
            )
        }
        composable<InstructorTrainingRoute> {
            // A debrief is opened by id, and solo supervision by session id and student.
            InstructorTrainingRouteScreen(
                onOpenDebrief = { nav.navigate(InstructorTrainingDebriefRoute(it)) },
                onOpenSoloSupervision = { sessionId, student -> nav.navigate(SoloSupervisionRoute(sessionId, student)) },
                modifier = fill,
            )
        }
        // Debrief and solo supervision return through back when done.
        composable<InstructorTrainingDebriefRoute> { InstructorTrainingDebriefRouteScreen(onDone = back, modifier = fill) }
        composable<SoloSupervisionRoute> { SoloSupervisionRouteScreen(onDone = back, modifier = fill) }
        // Adding a student reuses the ordinary add-pilot form.
        composable<StudentFocusRoute> { StudentFocusRouteScreen(onAddStudent = { nav.navigate(AddPilotRoute) }, modifier = fill) }
        composable<SafetyManagementHubRoute> { SafetyManagementHubRouteScreen(modifier = fill) }
        composable<ResourcesHubRoute> {
            // Most actions come from the same hub that the sheets use, so both entry points lead
            // to the same places; only the mobile workspace and About navigate directly here.
            ResourcesHubRouteScreen(
                onOpenMobileWorkspace = { nav.navigate(MobileWorkspaceHubRoute) },
                onMaintenanceDashboard = hub.onMaintenanceDashboard,
                onMaintenanceWorksReport = hub.onMaintenanceWorksReport,
                onSyncHours = hub.onSyncHours,
                onMarketplaceBrowse = hub.onMarketplaceBrowse,
                onManageSaleListings = hub.onManageSaleListings,
                onRecordAccess = hub.onRecordAccess,
                onBackupRestore = hub.onBackupRestore,
                onSettings = hub.onSettings,
                onSyncStatus = hub.onSyncStatus,
                onSupport = hub.onSupport,
                onBilling = hub.onBilling,
                onAbout = { nav.navigate(AboutRoute) },
                modifier = fill,
            )
        }
        // The mobile workspace hub gets the whole hub object and a back action.
        composable<MobileWorkspaceHubRoute> { MobileWorkspaceHubRouteScreen(navigation = hub, onBack = back, modifier = fill) }
        composable<MarketplaceBrowseRoute> {
            // Managing adverts opens the sale listings, and a listing opens by the id passed back.
            MarketplaceBrowseRouteScreen(
                onManageAdverts = { nav.navigate(SaleListingsRoute) },
                onOpenListing = { nav.navigate(MarketplaceListingRoute(it)) },
                modifier = fill,
            )
        }
        composable<MarketplaceListingRoute> { MarketplaceListingDetailRouteScreen(modifier = fill) }
        composable<SaleListingsRoute> { SaleListingsRouteScreen(modifier = fill) }
        composable<RecordAccessRoute> { RecordAccessRouteScreen(modifier = fill) }
        // Restore is reached from the backup screen's onRestore.
        composable<BackupRoute> { BackupRouteScreen(onRestore = { nav.navigate(RestoreRoute) }, modifier = fill) }
        composable<RestoreRoute>(content = Singletons.restoreDestination)
        composable<SettingsRoute>(content = Singletons.settingsDestination)
        composable<SyncStatusRoute>(content = Singletons.syncStatusDestination)
        composable<SupportRoute> {
            // A new ticket opens the capture form, which pops back on save, and an existing ticket
            // opens its thread by id.
            SupportRouteScreen(
                onNewTicket = { nav.navigate(CaptureTicketRoute) },
                onOpenTicket = { nav.navigate(TicketRoute(it)) },
                modifier = fill,
            )
        }
        composable<CaptureTicketRoute> { CaptureTicketRouteScreen(onSaved = back, modifier = fill) }
        composable<TicketRoute>(content = Singletons.ticketThreadDestination)
        composable<BillingRoute>(content = Singletons.billingDestination)
        composable<AboutRoute>(content = Singletons.aboutDestination)
        composable<UiCatalogRoute> { UiCatalogScreen(onBack = back, modifier = fill) }
        // Web pages opened from pushes, the school people hub and the schedule all land on this
        // one destination.
        composable<WorkspaceWebRoute> { WorkspaceWebRouteScreen(onBack = back, modifier = fill) }
    }
}
