/*
 * Renders the pilot logbook screen in Jetpack Compose from a LogbookUiState published by a
 * Hilt-provided LogbookViewModel. LogbookRouteScreen collects that state and sends every user
 * action back to view-model callbacks. The composables here keep almost no state of their own:
 * only the year dropdown's open flag and the bottom sheets' own sheet state. LogbookScreen
 * branches on Loading, Empty or Ready. In Ready it adds the optional tally sheet and route-map
 * sheet over a column holding the toolbar, the year picker and a lazy flight list. Open sheets,
 * the chosen year and the chosen routes all live in the state, so a sheet closes only after the
 * view model clears its flag.
 */
package uk.velmeno.companion.logbook

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.Timeline
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.AirframeTextField
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.logbook.MapRouteSegment
import uk.velmeno.companion.data.logbook.PilotLogRouteMap

// Route-level screen: reads the view model's state and wires its callbacks into LogbookScreen.
@Composable
fun LogbookRouteScreen(
    onEditFlight: (String) -> Unit,
    onLogFlight: () -> Unit = {},
    modifier: Modifier = Modifier,
    viewModel: LogbookViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects the view model's flow only while the lifecycle is at
    // least STARTED, and each new state recomposes the screen below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Arguments are passed by position, so they must match LogbookScreen's parameter order
    // exactly; several callbacks share the type () -> Unit, so a reordered parameter list would
    // still compile but wire, for example, a dismiss action to an open action.
    LogbookScreen(
        state,
        viewModel::onRefresh,
        modifier.fillMaxSize(),
        viewModel::onYearSelected,
        viewModel::onToggleRoute,
        viewModel::onSelectAllPlottableRoutes,
        viewModel::onClearRouteSelection,
        viewModel::onTallySheetSelected,
        viewModel::onDismissTallySheet,
        viewModel::onOpenRouteMap,
        viewModel::onDismissRouteMap,
        onEditFlight,
        onLogFlight,
    )
}

// Picks a layout from the current state: a loading view, an empty view with
// pull-to-refresh, or the ready view with its tally toolbar, year picker and
// route map sheet.
@Composable
fun LogbookScreen(
    state: LogbookUiState,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    onYearSelected: (Int?) -> Unit = {},
    onToggleRoute: (String) -> Unit = {},
    onSelectAllPlottableRoutes: () -> Unit = {},
    onClearRouteSelection: () -> Unit = {},
    onTallySheetSelected: (LogbookTallySheet) -> Unit = {},
    onDismissTallySheet: () -> Unit = {},
    onOpenRouteMap: () -> Unit = {},
    onDismissRouteMap: () -> Unit = {},
    onEditFlight: (String) -> Unit = {},
    onLogFlight: () -> Unit = {},
) {
    // Loading fills the area with LoadingState, while Empty and Ready both offer pull-to-refresh
    // driven by their own refreshing flag.
    when (state) {
        LogbookUiState.Loading -> LoadingState(modifier = modifier.fillMaxSize())
        is LogbookUiState.Empty -> PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = onRefresh,
            modifier = modifier.fillMaxSize(),
        ) {
            // LogbookEmptyContent has a BoxScope receiver, so it can only be called from a box
            // content lambda such as this refresh box.
            LogbookEmptyContent(onLogFlight = onLogFlight)
        }
        is LogbookUiState.Ready -> {
            // A null activeTallySheet means no tally sheet is open; otherwise the sheet enum picks
            // one of the three tally sets already held in the state, so switching sheets
            // recomputes nothing here.
            state.activeTallySheet?.let { sheet ->
                val tallies = when (sheet) {
                    LogbookTallySheet.Career -> state.careerTallies
                    LogbookTallySheet.Rolling90 -> state.rolling90Tallies
                    LogbookTallySheet.Rolling12Months -> state.rolling12MonthTallies
                }
                LogbookTallySheet(
                    sheet = sheet,
                    ui = tallies,
                    onDismiss = onDismissTallySheet,
                )
            }
            // The map sheet appears only while routeMapSheetVisible is true; dismissing it calls
            // onDismissRouteMap, and it stays open until the view model clears that flag.
            if (state.routeMapSheetVisible) {
                LogbookRouteMapSheet(
                    segments = state.routeMapSegments,
                    selectedIds = state.selectedRouteIds,
                    onToggle = onToggleRoute,
                    onSelectAllPlottable = onSelectAllPlottableRoutes,
                    onClearSelection = onClearRouteSelection,
                    onDismiss = onDismissRouteMap,
                )
            }
            // The column stacks the toolbar, the optional year picker and the flight list from top
            // to bottom.
            Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The map button is enabled only when at least one segment passes
                // PilotLogRouteMap.isPlottable; an empty segment list makes any() false and leaves
                // the button disabled.
                val hasPlottableRoutes = state.routeMapSegments.any { PilotLogRouteMap.isPlottable(it) }
                LogbookTallyToolbar(
                    onTallySheetSelected = onTallySheetSelected,
                    onOpenRouteMap = onOpenRouteMap,
                    routeMapEnabled = hasPlottableRoutes,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
                )
                // With zero or one year there is nothing to choose, so the picker is left out and
                // the list gets the freed height.
                if (state.years.size > 1) {
                    YearPicker(
                        years = state.years,
                        caption = state.caption,
                        onYearSelected = onYearSelected,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp)
                            .padding(bottom = 8.dp),
                    )
                }
                // weight(1f) gives the flight list whatever height remains below the toolbar and
                // the optional year picker; the list sizes itself to that region.
                BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // LogbookBoxContent reads maxWidth and maxHeight from this BoxWithConstraints
                    // scope, and a tapped flight is reported upward only by its localId.
                    LogbookBoxContent(
                        state = state,
                        onRefresh = onRefresh,
                        onFlightClick = { flight -> onEditFlight(flight.localId) },
                        onYearFilterChange = onYearSelected,
                    )
                }
            }
        }
    }
}

// Empty state shown inside the pull-to-refresh box when there are no flights.
@Composable
private fun BoxScope.LogbookEmptyContent(
    onLogFlight: () -> Unit,
) {
    // fillMaxSize makes the column cover the whole refresh box, with the message and button 12 dp
    // apart.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        EmptyState(
            "No flights yet",
            "Log a flight in the app, or pull to refresh after sync from your workspace.",
        )
        // The button calls onLogFlight directly, the same action LogbookRouteScreen receives as
        // its onLogFlight parameter.
        PrimaryButton(
            "Log a flight",
            onLogFlight,
            Modifier.fillMaxWidth(),
        )
    }
}

// Ready-state list: pending flights first, then flights grouped by year and month.
@Composable
private fun BoxWithConstraintsScope.LogbookBoxContent(
    state: LogbookUiState,
    onRefresh: () -> Unit,
    onFlightClick: (LogbookFlightUi) -> Unit,
    onYearFilterChange: (Int?) -> Unit,
) {
    // The cast throws ClassCastException for any other state, so this must only be called from the
    // Ready branch, as LogbookScreen does.
    val ready = state as LogbookUiState.Ready
    // size(maxWidth, maxHeight) pins the refresh box to exactly the weighted region the parent
    // column gave, so the lazy list has a bounded height to scroll within.
    PullToRefreshBox(
        isRefreshing = ready.refreshing,
        onRefresh = onRefresh,
        modifier = Modifier.size(maxWidth, maxHeight),
    ) {
        // Items come in a fixed order: pending flights, then the empty-filter notice, then year
        // sections; the 88 dp bottom padding lets the last card scroll clear of the region's
        // bottom 88 dp.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 88.dp,
            ),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Lazy list keys must be unique across all items, and a duplicate makes LazyColumn
            // throw; the "pending-" prefix keeps a pending flight's key apart from the same
            // localId in a month list.
            if (ready.pending.isNotEmpty()) {
                // The header item is added only when at least one pending flight exists, and its
                // fixed key cannot match a prefixed flight key.
                item(key = "pending-header", content = ComposableSingletonsLogbookScreen.waitingToSyncHeader)
                items(
                    count = ready.pending.size,
                    key = { index -> "pending-${ready.pending[index].localId}" },
                ) { index ->
                    val flight = ready.pending[index]
                    FlightCard(
                        ui = flight,
                        onClick = { onFlightClick(flight) },
                    )
                }
            }

            // A non-null emptyFilterMessage adds a notice with a way back to all years; it comes
            // after the pending block, so pending flights stay visible even when the chosen year
            // has no lines.
            ready.emptyFilterMessage?.let { message ->
                item(key = "empty-year") {
                    // Clearing the year filter selects no year.
                    EmptyYearFilter(message, { onYearFilterChange(null) })
                }
            }

            // Year header keys use the section title and month header keys use yearMonth, so two
            // sections sharing a title or two months sharing a yearMonth would break the key
            // uniqueness rule.
            ready.sections.forEach { section ->
                if (ready.showYearHeadings) {
                    item(key = "year-${section.title}") {
                        YearSectionHeader(section)
                    }
                }
                section.months.forEach { month ->
                    item(key = "month-${month.yearMonth}") {
                        MonthHeader(month)
                    }
                    // Month flight keys are the bare localId, so each localId may occur at most
                    // once across all months.
                    items(
                        count = month.flights.size,
                        key = { index -> month.flights[index].localId },
                    ) { index ->
                        val flight = month.flights[index]
                        FlightCard(
                            ui = flight,
                            onClick = { onFlightClick(flight) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a captioned row of four icon buttons: three each report one LogbookTallySheet value, and
 * the fourth opens the route map when routeMapEnabled allows it.
 */
@Composable
private fun LogbookTallyToolbar(
    onTallySheetSelected: (LogbookTallySheet) -> Unit,
    onOpenRouteMap: () -> Unit,
    routeMapEnabled: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Text(
            text = "Hour tallies",
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.caption,
        )
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top,
        ) {
            TallyIconButton(
                icon = Icons.Outlined.Timeline,
                contentDescription = "Career totals by category",
                onClick = { onTallySheetSelected(LogbookTallySheet.Career) },
            )
            TallyIconButton(
                icon = Icons.Outlined.DateRange,
                contentDescription = "Rolling 90-day hours",
                onClick = { onTallySheetSelected(LogbookTallySheet.Rolling90) },
            )
            TallyIconButton(
                icon = Icons.Outlined.CalendarMonth,
                contentDescription = "Preceding 12-month hours",
                onClick = { onTallySheetSelected(LogbookTallySheet.Rolling12Months) },
            )
            // Only the map button can be disabled; the three tally buttons keep the default
            // enabled = true.
            TallyIconButton(
                icon = Icons.Outlined.Map,
                contentDescription = "Route map",
                onClick = onOpenRouteMap,
                enabled = routeMapEnabled,
            )
        }
    }
}

@Composable
private fun TallyIconButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    // With enabled false, IconButton ignores taps, so onClick never runs.
    IconButton(onClick = onClick, enabled = enabled) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = AirframeTheme.colors.brand,
        )
    }
}

/**
 * Bottom sheet listing the logbook tallies (hours per pilot category and, for the
 * rolling 90-day window, P1 landings) as at the access date.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LogbookTallySheet(
    sheet: LogbookTallySheet,
    ui: LogbookTallyUi,
    onDismiss: () -> Unit,
) {
    val colors = AirframeTheme.colors
    // skipPartiallyExpanded = true opens the sheet straight to full height, and swiping it away or
    // tapping outside calls onDismiss.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = AirframeTextFormat.headerCaps(ui.windowLabel),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            // For a tally with no windowStart, such as the career one, the line is just "As at"
            // plus the access date; with a start date it gains " — from" that date plus "
            // inclusive".
            val periodLine = buildString {
                append("As at ${ui.accessDate}")
                if (ui.windowStart != null) {
                    append(" — from ${ui.windowStart} inclusive")
                }
            }
            Text(
                text = periodLine,
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )

            // The sub line adds "s" to every count except 1: 1 gives "1 line", while 0 and 2 give
            // "0 lines" and "2 lines"; hour values are strings shown as given.
            TallyStatCard(
                label = "P1 hours",
                value = ui.p1Hours,
                sub = "${ui.p1Flights} line" + if (ui.p1Flights != 1) "s" else "",
            )
            TallyStatCard(
                label = "P2 hours",
                value = ui.p2Hours,
                sub = "${ui.p2Flights} line" + if (ui.p2Flights != 1) "s" else "",
            )
            TallyStatCard(
                label = "PUT hours",
                value = ui.putHours,
                sub = "${ui.putFlights} line" + if (ui.putFlights != 1) "s" else "",
            )
            // The landings card needs both the rolling 90-day sheet and a non-null p1Landings, so
            // on the other sheets it is left out even when a count is present.
            if (sheet == LogbookTallySheet.Rolling90 && ui.p1Landings != null) {
                TallyStatCard(
                    label = "P1 landings (90 days)",
                    value = "${ui.p1Landings}",
                    sub = "Activity tally from the flight log — not a licence decision.",
                )
            }
        }
    }
}

/**
 * Stacks a caption label, a large monospaced value and a caption sub line inside a RecordCard,
 * showing each string exactly as passed.
 */
@Composable
private fun TallyStatCard(
    label: String,
    value: String,
    sub: String,
) {
    val colors = AirframeTheme.colors
    RecordCard {
        Text(
            label,
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            value,
            style = AirframeTheme.typography.monoLarge,
            color = colors.ink,
        )
        Text(
            sub,
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
    }
}

// Draws a "Browse by year" dropdown with an optional caption, and lets the user pick a year.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun YearPicker(
    years: List<LogbookYearOptionUi>,
    caption: String?,
    onYearSelected: (Int?) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // The field shows the first option flagged selected, falling back to the first option; with an
    // empty list this is null and the field shows an empty label.
    val selected = years.firstOrNull { it.selected } ?: years.firstOrNull()
    // expanded is kept with remember, so it survives recomposition but resets when the picker
    // leaves composition.
    var expanded by remember { mutableStateOf(false) }

    Column(modifier) {
        Text("Browse by year", color = colors.muted, style = AirframeTheme.typography.caption)
        Spacer(modifier = Modifier.height(8.dp))
        // Tapping the anchor toggles expanded, and menuAnchor with PrimaryNotEditable makes the
        // read-only field the menu's anchor.
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = !expanded },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // onValueChange does nothing because the field is read-only; its text changes only
            // when the state marks another option selected.
            AirframeTextField(
                value = selected?.label.orEmpty(),
                onValueChange = {},
                modifier = Modifier.menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable).fillMaxWidth(),
                label = "Year",
                readOnly = true,
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                },
            )
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
            ) {
                // Picking an option reports option.year and closes the menu; the shown label
                // follows only after the new state arrives.
                years.forEach { option ->
                    DropdownMenuItem(
                        text = { Text(option.label) },
                        onClick = {
                            onYearSelected(option.year)
                            expanded = false
                        },
                        contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
                    )
                }
            }
        }
        // A null caption adds neither the spacer nor the text.
        caption?.let {
            Spacer(modifier = Modifier.height(8.dp))
            Text(it, color = colors.muted, style = AirframeTheme.typography.caption)
        }
    }
}

private fun MutableState<Boolean>.setYearPickerOpen(open: Boolean) {
    value = open
}

// Closes the year menu, then reports the picked year.
private fun LogbookYearOptionUi.onYearPicked(
    onPick: (Int?) -> Unit,
    yearMenuOpen: MutableState<Boolean>,
) {
    yearMenuOpen.setYearPickerOpen(false)
    onPick(year)
}

/**
 * In-app route map, shown in a bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LogbookRouteMapSheet(
    segments: List<MapRouteSegment>,
    selectedIds: Set<String>,
    onToggle: (String) -> Unit,
    onSelectAllPlottable: () -> Unit,
    onClearSelection: () -> Unit,
    onDismiss: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
    ) {
        // The sheet keeps no selection of its own: toggle, select-all and clear go to the view
        // model, and the new set returns as selectedIds. Hover is unused here, so hoveredId is
        // null and onHover does nothing. The panel takes 92% of the height the sheet offers.
        LogbookRouteMapPanel(
            segments = segments,
            selectedIds = selectedIds,
            hoveredId = null,
            onToggle = onToggle,
            onSelectAllPlottable = onSelectAllPlottable,
            onClearSelection = onClearSelection,
            onHover = {},
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.92f)
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp),
        )
    }
}

@Composable
private fun YearSectionHeader(section: LogbookYearSectionUi) {
    val colors = AirframeTheme.colors
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Text(
            text = AirframeTextFormat.headerCaps(section.title),
            color = colors.brand,
            style = AirframeTheme.typography.heading,
        )
        Text(
            text = buildString {
                // For example, lineCount 1 gives "1 line · " followed by totalHours and " total",
                // while lineCount 3 gives "3 lines" in the same pattern.
                append("${section.lineCount} ")
                append(if (section.lineCount == 1) "line" else "lines")
                append(" · ${section.totalHours} total")
            },
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
    }
}

/**
 * Centred notice; the "Show all years" text is clickable with Role.Button, so accessibility
 * services present it as a button that calls onShowAllYears.
 */
@Composable
private fun EmptyYearFilter(message: String, onShowAllYears: () -> Unit) {
    val colors = AirframeTheme.colors
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            color = colors.muted,
            style = AirframeTheme.typography.body,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "Show all years",
            color = colors.brand,
            style = AirframeTheme.typography.bodyStrong,
            modifier = Modifier.clickable(role = Role.Button, onClick = onShowAllYears),
        )
    }
}

/**
 * The month title goes through SectionHeader, followed by a caption with total and P1 hours shown
 * as given.
 */
@Composable
private fun MonthHeader(ui: LogbookMonthUi) {
    Column(verticalArrangement = Arrangement.Top) {
        SectionHeader(title = ui.title)
        Text(
            text = "${ui.totalHours} total · ${ui.p1Hours} P1",
            style = AirframeTheme.typography.caption,
            color = AirframeTheme.colors.muted,
        )
    }
}

@Composable
private fun FlightCard(
    ui: LogbookFlightUi,
    onClick: () -> Unit,
) {
    val colors = AirframeTheme.colors
    // The whole card is one clickable target with Role.Button, so a tap anywhere on it calls
    // onClick.
    RecordCard(
        modifier =
            Modifier.clickable(
                role = Role.Button,
                onClick = onClick,
            ),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Aircraft portrait, ahead of the registration, only when the flight has a photo.
            if (ui.photoUri.isNotBlank()) {
                PortraitImage(
                    uri = ui.photoUri,
                    contentDescription = ui.aircraftReg,
                    modifier = Modifier.size(width = 56.dp, height = 42.dp),
                )
                Spacer(Modifier.width(12.dp))
            }
            // weight(1f) gives the registration all spare width after the duration is measured,
            // pushing the duration to the row's end.
            Text(
                text = ui.aircraftReg,
                style = AirframeTheme.typography.monoLarge,
                color = colors.ink,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = ui.duration,
                style = AirframeTheme.typography.monoLarge,
                color = colors.ink,
            )
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = ui.route,
            style = AirframeTheme.typography.mono,
            color = colors.ink,
        )
        Text(
            text = "${ui.date} · ${ui.landings} ldg",
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
        // The badge appears for pending or failed flights, and failed wins, so a flight flagged
        // both shows "Sync failed".
        if (ui.pending || ui.failed) {
            Spacer(Modifier.height(8.dp))
            PendingBadge(
                text = if (ui.failed) "Sync failed" else "Not yet synced",
            )
        }
    }
}

/**
 * The Ready preview takes its state from LogbookPreviewData with a no-op onRefresh and leaves
 * every other callback at its empty default, so taps do nothing.
 */
@Preview(name = "Logbook year filter — light", showBackground = true)
@Composable
private fun LogbookYearFilterLightPreview() {
    AirframeTheme(darkTheme = false) {
        LogbookScreen(
            LogbookPreviewData.readyYear2025,
            {},
        )
    }
}


/**
 * Empty and loading previews come in light and dark themes, each building its state inline.
 */
@Preview(name = "Logbook empty states — light", showBackground = true)
@Composable
private fun LogbookEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        LogbookScreen(
            LogbookUiState.Empty(),
            {},
        )
    }
}


@Preview(name = "Logbook empty states — dark", showBackground = true)
@Composable
private fun LogbookEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        LogbookScreen(
            LogbookUiState.Empty(),
            {},
        )
    }
}


@Preview(name = "Logbook loading — light", showBackground = true)
@Composable
private fun LogbookLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        LogbookScreen(
            LogbookUiState.Loading,
            {},
        )
    }
}


@Preview(name = "Logbook loading — dark", showBackground = true)
@Composable
private fun LogbookLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        LogbookScreen(
            LogbookUiState.Loading,
            {},
        )
    }
}
