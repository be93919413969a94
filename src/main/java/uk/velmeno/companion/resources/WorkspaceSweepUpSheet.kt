/*
 * Builds a pull-up bottom sheet of navigation shortcuts, shown as swipeable pages of two-column
 * icon grids. CompanionPullUpSheets turns the caller's flags into a remembered list of
 * PullSheetPage values, one per CompanionPullSheet. PagedIconGridBottomSheet then opens a pager at
 * the page for the requested sheet, and the header, accent colours and dot indicator follow
 * whichever page is current. SheetChrome wraps the content in a ModalBottomSheet. Hide requests
 * that the park coordinator has not confirmed are refused there and handed to that coordinator
 * along with onDismiss. Each tile invokes one WorkspaceHubNavigation callback, and
 * withSheetDismiss builds a navigation object whose callbacks run a dismiss action first.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.FactCheck
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Badge
import androidx.compose.material.icons.outlined.Build
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.CloudSync
import androidx.compose.material.icons.outlined.Draw
import androidx.compose.material.icons.outlined.Flight
import androidx.compose.material.icons.outlined.HomeRepairService
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.PersonSearch
import androidx.compose.material.icons.outlined.Restore
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.Speed
import androidx.compose.material.icons.outlined.Support
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material.icons.outlined.Workspaces
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.motion.pullUpSheetParkMotion
import uk.velmeno.companion.core.ui.motion.rememberPullUpSheetParkBounceState
import uk.velmeno.companion.core.ui.motion.rememberPullUpSheetParkReturnCoordinator
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Composes nothing when activeSheet is null, so the caller shows or hides the whole sheet by
 * setting or clearing that value. The Workspace and Maintenance pages are always present. School
 * sits between them only when showSchoolTab is true, giving two or three pages in that order.
 */
@Composable
fun CompanionPullUpSheets(
    activeSheet: CompanionPullSheet?,
    syndicatesTabLabel: String,
    registerTabLabel: String,
    schoolPanelTitle: String,
    logbookOnly: Boolean,
    showSafetyManagement: Boolean,
    showSchoolStudentRosterShortcuts: Boolean,
    showSchoolTab: Boolean,
    groupActivityTitle: String,
    navigation: WorkspaceHubNavigation,
    onDismiss: () -> Unit,
) {
    if (activeSheet == null) return
    // The page list is rebuilt only when one of these keys changes. navigation is a key, so
    // passing a navigation object that compares unequal on each recomposition rebuilds every tile
    // list each time; a fresh withSheetDismiss result is one example.
    val pages = remember(
        logbookOnly,
        registerTabLabel,
        syndicatesTabLabel,
        schoolPanelTitle,
        showSchoolTab,
        showSafetyManagement,
        showSchoolStudentRosterShortcuts,
        groupActivityTitle,
        navigation,
    ) {
        buildList {
            add(
                PullSheetPage(
                    sheet = CompanionPullSheet.Workspace,
                    title = "Workspace",
                    subtitle = "Register, logbook and account shortcuts",
                    tiles = buildWorkspaceTiles(
                        logbookOnly = logbookOnly,
                        syndicatesTabLabel = syndicatesTabLabel,
                        registerTabLabel = registerTabLabel,
                        groupActivityTitle = groupActivityTitle,
                        navigation = navigation,
                    ),
                ),
            )
            // With showSchoolTab false the School page is absent. A request to focus
            // CompanionPullSheet.School then falls back to the first page in
            // PagedIconGridBottomSheet.
            if (showSchoolTab) {
                add(
                    PullSheetPage(
                        sheet = CompanionPullSheet.School,
                        title = schoolPanelTitle,
                        subtitle = "Training, bookings, finance, safety, students and instructors",
                        tiles = buildSchoolTiles(
                            logbookOnly = logbookOnly,
                            schoolPanelTitle = schoolPanelTitle,
                            showSafetyManagement = showSafetyManagement,
                            showSchoolStudentRosterShortcuts = showSchoolStudentRosterShortcuts,
                            groupActivityTitle = groupActivityTitle,
                            navigation = navigation,
                        ),
                    ),
                )
            }
            add(
                PullSheetPage(
                    sheet = CompanionPullSheet.Maintenance,
                    title = "Maintenance",
                    subtitle = "Engineering, records and airworthiness",
                    tiles = buildMaintenanceTiles(
                        logbookOnly = logbookOnly,
                        navigation = navigation,
                    ),
                ),
            )
        }
    }
    // activeSheet is known to be non-null here because of the early return, so it can be passed as
    // the non-null focusSheet.
    PagedIconGridBottomSheet(
        pages = pages,
        focusSheet = activeSheet,
        onDismiss = onDismiss,
    )
}

@Composable
private fun PagedIconGridBottomSheet(
    pages: List<PullSheetPage>,
    focusSheet: CompanionPullSheet,
    onDismiss: () -> Unit,
) {
    // Guards the indexing below, since pages[...] would throw on an empty list.
    if (pages.isEmpty()) return
    // indexOfFirst gives -1 when no page has the requested sheet, and coercing to 0 opens the
    // first page instead. Example: focusing School with pages [Workspace, Maintenance] gives -1,
    // so page 0 (Workspace) opens.
    val initialPage = pages.indexOfFirst { it.sheet == focusSheet }.coerceAtLeast(0)
    // initialPage is read only when the pager state is first remembered; later focus changes are
    // handled by the effect below. pageCount is a lambda, so the pager sees the current pages.size
    // after pages is rebuilt.
    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { pages.size },
    )
    // Restarts whenever the requested sheet or the page count changes. It animates to the
    // requested page if that page exists and is not already showing. A -1 target, meaning the
    // sheet is not in the list, leaves the pager where it is.
    LaunchedEffect(focusSheet, pages.size) {
        val target = pages.indexOfFirst { it.sheet == focusSheet }
        if (target >= 0 && target != pagerState.currentPage) {
            pagerState.animateScrollToPage(target)
        }
    }
    // The grid height is 48% of the screen height, clamped to 280–520 dp. Example: 800 dp gives
    // 384 dp; 500 dp gives 240, raised to 280; 1200 dp gives 576, cut to 520.
    val screens = LocalConfiguration.current.screenHeightDp
    val gridHeight =
        (screens * 0.48f)
            .coerceIn(280f, 520f)
            .dp
    // currentPage is coerced into the valid index range because the list can shrink, for example
    // when School is removed, before the pager state catches up. With currentPage 2 and two pages,
    // index 1 is read.
    val current = pages[pagerState.currentPage.coerceIn(pages.indices)]

    // Title, subtitle and accent all come from the current page, so the header changes as the user
    // swipes between tool sets.
    SheetChrome(
        title = current.title,
        subtitle = current.subtitle,
        accentSheet = current.sheet,
        showSwipeHint = pages.size > 1,
        onDismiss = onDismiss,
    ) {
        // The dots appear only when there is more than one page, and the same condition drives the
        // swipe hint passed to SheetChrome.
        if (pages.size > 1) {
            PullSheetPageIndicator(
                pages = pages,
                currentPage = pagerState.currentPage,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            )
        }
        // Keeps one page on each side composed, so a neighbouring grid is ready as a swipe starts.
        // Keying by sheet name ties each page's composed state to its sheet rather than to its
        // position, so inserting or removing School does not hand one sheet's grid state to
        // another.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxWidth().height(gridHeight),
            beyondViewportPageCount = 1,
            key = { pages[it].sheet.name },
        ) { pageIndex ->
            TileGrid(page = pages[pageIndex])
        }
    }
}

/**
 * Two fixed columns share the page width. The clipped, rounded box paints the page's tinted
 * gradient behind the grid.
 */
@Composable
private fun TileGrid(page: PullSheetPage) {
    val columns = GridCells.Fixed(2)
    Box(
        modifier =
            Modifier.fillMaxSize()
                .clip(RoundedCornerShape(PullSheetPageCorner))
                .background(pullSheetPageBackground(page.sheet))
                .padding(horizontal = 4.dp, vertical = 6.dp),
    ) {
        // The 32 dp bottom content padding lets the last row scroll clear of the page's lower
        // edge.
        LazyVerticalGrid(
            columns = columns,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Tile ids are the lazy item keys, so ids must be unique within a page, because
            // LazyVerticalGrid rejects duplicate keys. The same id, such as people or support, may
            // repeat across pages because each page has its own grid.
            items(page.tiles, key = { it.id }) { tile ->
                SweepUpTileCard(
                    tile = tile,
                )
            }
        }
    }
}

/**
 * Returns a vertical gradient from a sheet-specific tint at the top to surface2 at the bottom. The
 * when has no else branch, so CompanionPullSheet has exactly these three cases, and any new case
 * must be added here and in pullSheetAccentColor.
 */
@Composable
private fun pullSheetPageBackground(sheet: CompanionPullSheet): Brush {
    val colors = AirframeTheme.colors
    val base = colors.surface2
    val accentBlend =
        when (sheet) {
            CompanionPullSheet.Workspace -> colors.brandTint
            // lerp at 0.14f lies 14% of the way from surface to amber, giving a faint amber tint.
            // Maintenance uses 12% toward good in the same way.
            CompanionPullSheet.School -> lerp(colors.surface, colors.amber, 0.14f)
            CompanionPullSheet.Maintenance -> lerp(colors.surface, colors.good, 0.12f)
        }
    return Brush.verticalGradient(
        colors = listOf(accentBlend, base),
    )
}

/**
 * Maps each sheet to its accent colour, which the header strip and the selected indicator dot both
 * use.
 */
@Composable
private fun pullSheetAccentColor(sheet: CompanionPullSheet) =
    when (sheet) {
        CompanionPullSheet.Workspace -> AirframeTheme.colors.brand
        CompanionPullSheet.School -> AirframeTheme.colors.amber
        CompanionPullSheet.Maintenance -> AirframeTheme.colors.good
    }

@Composable
private fun PullSheetPageIndicator(
    pages: List<PullSheetPage>,
    currentPage: Int,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Row(modifier = modifier, horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        // Each dot takes its colour from its own page. The selected dot shows that page's accent,
        // and the rest are muted at 35% alpha.
        pages.forEachIndexed { index, page ->
            val selected = index == currentPage
            val dotColor = if (selected) pullSheetAccentColor(page.sheet) else colors.muted.copy(alpha = 0.35f)
            // The selected dot is 8 dp and the others 6 dp, with 4 dp of side padding spacing them
            // apart.
            Box(
                modifier =
                    Modifier.padding(horizontal = 4.dp)
                        .size(if (selected) 8.dp else 6.dp)
                        .clip(CircleShape)
                        .background(dotColor),
            )
        }
    }
}

/**
 * Wraps content in a fully expanding modal sheet with an accent strip, header text and an optional
 * swipe hint. Dismissal is indirect: unconfirmed hides are refused and passed to the park
 * coordinator, which is given onDismiss.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SheetChrome(
    title: String,
    subtitle: String,
    accentSheet: CompanionPullSheet,
    showSwipeHint: Boolean,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    val settleState = rememberPullUpSheetParkBounceState()
    val parkCoordinator = rememberPullUpSheetParkReturnCoordinator(settleState)
    val scope = rememberCoroutineScope()
    // Holds the sheet state for the confirmValueChange lambda. That lambda is created before
    // rememberModalBottomSheetState returns, so it cannot refer to sheetState itself.
    var settledSheetState by remember { mutableStateOf<SheetState?>(null) }
    // skipPartiallyExpanded leaves only the expanded and hidden states. A move to Hidden is
    // refused (false) unless the coordinator's shouldConfirmHidden allows it, and every other
    // target is accepted.
    val sheetState =
        rememberModalBottomSheetState(
            skipPartiallyExpanded = true,
            confirmValueChange = { target ->
                if (target == SheetValue.Hidden &&
                    !parkCoordinator.shouldConfirmHidden()
                ) {
                    // Before the first SideEffect has run, the state is still null. A hide attempt
                    // in that window is simply refused and no return is started.
                    val settled = settledSheetState ?: return@rememberModalBottomSheetState false
                    // The hide is still refused after this call. The coordinator receives the
                    // scope, the settled sheet state and onDismiss.
                    parkCoordinator.beginReturnToPark(scope, settled, onDismiss)
                    false
                } else {
                    true
                }
            },
        )
    // SideEffect runs after each successful composition. The lambda above therefore sees the state
    // only once the sheet has been composed at least once.
    SideEffect { settledSheetState = sheetState }
    // A scrim tap or back press also goes to the coordinator rather than calling onDismiss
    // directly. The park motion modifier is driven by the same coordinator and settle state.
    ModalBottomSheet(
        onDismissRequest = {
            parkCoordinator.beginReturnToPark(scope, sheetState, onDismiss)
        },
        modifier =
            Modifier.pullUpSheetParkMotion(
                parkCoordinator,
                settleState,
            ),
        sheetState = sheetState,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A 3 dp strip in the current page's accent at 55% alpha marks which tool set is
            // showing.
            Box(
                modifier =
                    Modifier.fillMaxWidth()
                        .height(3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(pullSheetAccentColor(accentSheet).copy(alpha = 0.55f)),
            )
            // The title is passed through headerCaps, while the subtitle below is shown exactly as
            // given.
            Text(
                text = AirframeTextFormat.headerCaps(title),
                modifier = Modifier.padding(top = 10.dp),
                color = AirframeTheme.colors.ink,
                style = AirframeTheme.typography.heading,
            )
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 4.dp, bottom = 12.dp),
                color = AirframeTheme.colors.muted,
                style = AirframeTheme.typography.body,
            )
            if (showSwipeHint) {
                Text(
                    text = "Swipe left or right for other tool sets",
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = AirframeTheme.colors.muted,
                    style = AirframeTheme.typography.caption,
                )
            }
            content()
        }
    }
}

/**
 * A fixed tile height keeps every card in a row the same size, whatever the length of its label.
 */
private val SweepUpTileHeight = 116.dp

private val PullSheetPageCorner = 14.dp

/**
 * The whole card is one click target with the Button role. The icon has no content description
 * because the label beneath it names the action.
 */
@Composable
private fun SweepUpTileCard(tile: SweepUpTile) {
    val colors = AirframeTheme.colors
    RecordCard(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(SweepUpTileHeight)
                .clickable(
                    role = Role.Button,
                    onClick = tile.onClick,
                ),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Icon(
                tile.icon,
                contentDescription = null,
                tint = colors.brand,
                modifier = Modifier.size(28.dp),
            )
            Spacer(Modifier.height(8.dp))
            // The register label comes straight from the caller's registerTabLabel and keeps its
            // casing, while every other label goes through titleCase.
            val label =
                if (tile.id == "register") {
                    tile.label
                } else {
                    AirframeTextFormat.titleCase(tile.label)
                }
            // Setting both minLines and maxLines to 2, with a 40 dp height, gives one-line and
            // two-line labels the same space, so icons line up across a row. Longer text is cut
            // with an ellipsis.
            Text(
                label,
                color = colors.ink,
                style = AirframeTheme.typography.caption,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                minLines = 2,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 2.dp).height(40.dp),
            )
        }
    }
}

/**
 * With logbookOnly, the seven register, group and marketplace tiles are dropped and only the seven
 * personal tiles remain. Otherwise all fourteen show, with the register-side tiles first.
 */
private fun buildWorkspaceTiles(
    logbookOnly: Boolean,
    syndicatesTabLabel: String,
    registerTabLabel: String,
    groupActivityTitle: String,
    navigation: WorkspaceHubNavigation,
): List<SweepUpTile> {
    val primary =
        if (logbookOnly) {
            emptyList()
        } else {
            listOf(
                SweepUpTile("register", registerTabLabel, Icons.Outlined.Flight, navigation.onOpenRegister),
                SweepUpTile("syndicates", syndicatesTabLabel, Icons.Outlined.Workspaces, navigation.onOpenSyndicates),
                SweepUpTile("group", groupActivityTitle, Icons.Outlined.CalendarMonth, navigation.onOpenGroupActivity),
                SweepUpTile("people", "People", Icons.Outlined.People, navigation.onOpenPeople),
                SweepUpTile("marketplace", "Marketplace", Icons.Outlined.ShoppingCart, navigation.onMarketplaceBrowse),
                SweepUpTile("adverts", "Sale adverts", Icons.Outlined.SwapHoriz, navigation.onManageSaleListings),
                SweepUpTile("access", "View-only access", Icons.Outlined.VerifiedUser, navigation.onRecordAccess),
            )
        }
    return primary +
        listOf(
            SweepUpTile("log-flight", "Log flight", Icons.Outlined.Add, navigation.onLogFlight),
            SweepUpTile("logbook", "Logbook", Icons.AutoMirrored.Outlined.MenuBook, navigation.onOpenLogbook),
            SweepUpTile("backup", "Backup", Icons.Outlined.Restore, navigation.onBackupRestore),
            SweepUpTile("settings", "Settings", Icons.Outlined.Settings, navigation.onSettings),
            SweepUpTile("sync", "Sync status", Icons.Outlined.CloudSync, navigation.onSyncStatus),
            SweepUpTile("support", "Support", Icons.Outlined.Support, navigation.onSupport),
            SweepUpTile("billing", "Subscription", Icons.Outlined.Payments, navigation.onBilling),
        )
}

/**
 * With logbookOnly, only three tiles are returned, and the last of them opens billing as an
 * upgrade prompt.
 */
private fun buildSchoolTiles(
    logbookOnly: Boolean,
    schoolPanelTitle: String,
    showSafetyManagement: Boolean,
    showSchoolStudentRosterShortcuts: Boolean,
    groupActivityTitle: String,
    navigation: WorkspaceHubNavigation,
): List<SweepUpTile> {
    if (logbookOnly) {
        return listOf(
            SweepUpTile("log-flight", "Log flight", Icons.Outlined.Add, navigation.onLogFlight),
            SweepUpTile("logbook", "Logbook", Icons.AutoMirrored.Outlined.MenuBook, navigation.onOpenLogbook),
            SweepUpTile("upgrade", "Upgrade to register", Icons.Outlined.School, navigation.onBilling),
        )
    }
    // Matches the panel title case-insensitively. "club" gives "Club activity" and "SCHOOL" gives
    // "School activity"; any other title, such as "Flying club", falls back to groupActivityTitle.
    val activityLabel =
        when {
            schoolPanelTitle.equals("School", ignoreCase = true) -> "School activity"
            schoolPanelTitle.equals("Club", ignoreCase = true) -> "Club activity"
            else -> groupActivityTitle
        }
    // Instruction, bookings and finance always come first, and activity and people come last.
    // Safety adds one tile and the roster flag adds two, so the page holds six to nine tiles.
    val tiles =
        buildList {
            add(SweepUpTile("instruction", "Instruction", Icons.Outlined.School, navigation.onOpenInstruction))
            add(SweepUpTile("bookings", "Bookings", Icons.Outlined.CalendarMonth, navigation.onOpenBookings))
            add(SweepUpTile("finance", "Finance", Icons.Outlined.Payments, navigation.onOpenSchoolFinance))
            if (showSafetyManagement) {
                add(SweepUpTile("safety", "Safety", Icons.Outlined.Shield, navigation.onOpenSafety))
            }
            if (showSchoolStudentRosterShortcuts) {
                add(SweepUpTile("student-focus", "Student focus", Icons.Outlined.PersonSearch, navigation.onOpenStudentFocus))
                add(SweepUpTile("instructors", "Instructors", Icons.Outlined.Badge, navigation.onOpenInstructors))
            }
            add(SweepUpTile("activity", activityLabel, Icons.Outlined.Workspaces, navigation.onOpenGroupActivity))
            // This people tile calls onOpenSchoolPeople, whereas the Workspace people tile calls
            // onOpenPeople.
            add(SweepUpTile("people", "People", Icons.Outlined.People, navigation.onOpenSchoolPeople))
        }
    return tiles
}

/**
 * With logbookOnly, the page shows a single upgrade tile that opens billing; otherwise it shows
 * eight tiles.
 */
private fun buildMaintenanceTiles(
    logbookOnly: Boolean,
    navigation: WorkspaceHubNavigation,
): List<SweepUpTile> {
    if (logbookOnly) {
        return listOf(
            SweepUpTile("upgrade", "Upgrade to register", Icons.Outlined.Build, navigation.onBilling),
        )
    }
    // The fleet tile reuses onOpenRegister, and the support tile uses the same onSupport as the
    // Workspace page, so both pages reach those destinations through the same callbacks.
    return listOf(
        SweepUpTile("engineer", "Engineer sign-off", Icons.Outlined.Draw, navigation.onOpenEngineerSignOff),
        SweepUpTile("logbooks", "Aircraft logbooks", Icons.AutoMirrored.Outlined.MenuBook, navigation.onEngineLogBooks),
        SweepUpTile("dashboard", "Maintenance dashboard", Icons.Outlined.Build, navigation.onMaintenanceDashboard),
        SweepUpTile("works", "Works report", Icons.Outlined.HomeRepairService, navigation.onMaintenanceWorksReport),
        SweepUpTile("sync-hours", "Sync engine hours", Icons.Outlined.Speed, navigation.onSyncHours),
        SweepUpTile("archive", "Document archive", Icons.AutoMirrored.Outlined.FactCheck, navigation.onDocumentArchive),
        SweepUpTile("fleet", "Aircraft register", Icons.Outlined.Flight, navigation.onOpenRegister),
        SweepUpTile("support", "Support", Icons.Outlined.Support, navigation.onSupport),
    )
}

/**
 * Returns a new navigation object whose callbacks each call dismiss first and then the receiver's
 * matching callback, so the sheet closes before navigation starts. Inside each lambda, the
 * unqualified name resolves to the receiver's property, not to a parameter of the new object. Each
 * call captures fresh lambdas, so a result built during composition without remember is a new
 * object every time, and that object feeds the navigation key in CompanionPullUpSheets.
 */
fun WorkspaceHubNavigation.withSheetDismiss(dismiss: () -> Unit): WorkspaceHubNavigation =
    WorkspaceHubNavigation(
        onOpenRegister = {
            dismiss()
            onOpenRegister()
        },
        onOpenLogbook = {
            dismiss()
            onOpenLogbook()
        },
        onLogFlight = {
            dismiss()
            onLogFlight()
        },
        onOpenSyndicates = {
            dismiss()
            onOpenSyndicates()
        },
        onOpenGroupActivity = {
            dismiss()
            onOpenGroupActivity()
        },
        onOpenPeople = {
            dismiss()
            onOpenPeople()
        },
        onOpenSchoolPeople = {
            dismiss()
            onOpenSchoolPeople()
        },
        onOpenInstruction = {
            dismiss()
            onOpenInstruction()
        },
        onOpenBookings = {
            dismiss()
            onOpenBookings()
        },
        onOpenSchoolFinance = {
            dismiss()
            onOpenSchoolFinance()
        },
        onOpenSafety = {
            dismiss()
            onOpenSafety()
        },
        onOpenStudentFocus = {
            dismiss()
            onOpenStudentFocus()
        },
        onOpenInstructors = {
            dismiss()
            onOpenInstructors()
        },
        onOpenEngineerSignOff = {
            dismiss()
            onOpenEngineerSignOff()
        },
        onMaintenanceDashboard = {
            dismiss()
            onMaintenanceDashboard()
        },
        onMaintenanceWorksReport = {
            dismiss()
            onMaintenanceWorksReport()
        },
        onEngineLogBooks = {
            dismiss()
            onEngineLogBooks()
        },
        onSyncHours = {
            dismiss()
            onSyncHours()
        },
        onDocumentArchive = {
            dismiss()
            onDocumentArchive()
        },
        onMarketplaceBrowse = {
            dismiss()
            onMarketplaceBrowse()
        },
        onManageSaleListings = {
            dismiss()
            onManageSaleListings()
        },
        onRecordAccess = {
            dismiss()
            onRecordAccess()
        },
        onBackupRestore = {
            dismiss()
            onBackupRestore()
        },
        onSettings = {
            dismiss()
            onSettings()
        },
        onSyncStatus = {
            dismiss()
            onSyncStatus()
        },
        onSupport = {
            dismiss()
            onSupport()
        },
        onBilling = {
            dismiss()
            onBilling()
        },
    )
