package uk.velmeno.companion.logbook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.AfButton
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.data.logbook.PilotLogRouteMap

// Picks a layout from the current state: a loading view, an empty view with
// pull-to-refresh, or the ready view with its tally toolbar, year picker and
// route map sheet.
@Composable
fun LogbookScreen(
    state: LogbookUiState,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    onYearSelected: (Int) -> Unit = {},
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
    when (state) {
        // Loading has no pull-to-refresh; only the Empty and Ready states accept onRefresh.
        LogbookUiState.Loading -> LoadingState(modifier = modifier.fillMaxSize())
        is LogbookUiState.Empty -> PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = onRefresh,
            modifier = modifier.fillMaxSize(),
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // The button offers logging as an alternative to refreshing an empty logbook.
                EmptyState(
                    icon = Icons.Outlined.MenuBook,
                    title = "No flights logged",
                    body = "Pull down to refresh or log your first flight.",
                    modifier = Modifier.padding(24.dp),
                    action = {
                        AfButton(
                            text = "Log first flight",
                            onClick = onLogFlight,
                        )
                    },
                )
            }
        }
        is LogbookUiState.Ready -> {
            // A null activeTallySheet shows no tally sheet. It and the route map sheet come from
            // separate fields, so both can be composed at once.
            state.activeTallySheet?.let { sheet ->
                val tallies = when (sheet) {
                    // The when is used as a value, so every LogbookTallySheet needs a branch and a
                    // new sheet kind must be mapped here.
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
            if (state.routeMapSheetVisible) {
                LogbookRouteMapSheet(
                    segments = state.routeMapSegments,
                    selectedRouteIds = state.selectedRouteIds,
                    onToggleRoute = onToggleRoute,
                    onSelectAllPlottableRoutes = onSelectAllPlottableRoutes,
                    onClearRouteSelection = onClearRouteSelection,
                    onDismiss = onDismissRouteMap,
                )
            }
            Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This is false when routeMapSegments is empty or none of them is plottable.
                val hasPlottableRoutes = state.routeMapSegments.any { PilotLogRouteMap.isPlottable(it) }
                LogbookTallyToolbar(
                    onTallySheetSelected = onTallySheetSelected,
                    onOpenRouteMap = onOpenRouteMap,
                    hasPlottableRoutes = hasPlottableRoutes,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
                )
                // With zero or one year there is nothing to switch between, so the picker is left
                // out entirely.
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
                // the optional year picker. BoxWithConstraints then measures that region's width,
                // not the whole screen's.
                BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {
                    // The layout switches purely on available width. The two-pane layout is handed
                    // onRefresh itself and is not wrapped in the pull-to-refresh box used below.
                    val wide = maxWidth >= LogbookTwoPaneMinWidth
                    if (wide) {
                        LogbookTwoPaneLayout(
                            state = state,
                            onRefresh = onRefresh,
                            onEditFlight = onEditFlight,
                            onYearSelected = onYearSelected,
                        )
                    } else {
                        PullToRefreshBox(
                            isRefreshing = state.refreshing,
                            onRefresh = onRefresh,
                            modifier = Modifier.fillMaxSize(),
                        ) {
                            // A Ready state can still have no items, such as a year with no
                            // flights. The list shows emptyTitle and emptyBody for that case,
                            // separate from the Empty state's fixed text.
                            LogbookList(
                                items = state.items,
                                caption = state.caption,
                                selectedId = state.selectedId,
                                emptyTitle = state.emptyTitle,
                                emptyBody = state.emptyBody,
                                onEditFlight = onEditFlight,
                                modifier = Modifier.fillMaxSize(),
                            )
                        }
                    }
                }
            }
        }
    }
}
