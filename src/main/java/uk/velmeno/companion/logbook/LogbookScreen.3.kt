package uk.velmeno.companion.logbook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.PrimaryButton

// Empty state shown inside the pull-to-refresh box when there are no flights.
@Composable
private fun BoxScope.LogbookEmptyContent(
    onLogFlight: () -> Unit,
) {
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
    // Callers must only pass a Ready state; any other state throws ClassCastException at this
    // cast.
    val ready = state as LogbookUiState.Ready
    PullToRefreshBox(
        isRefreshing = ready.refreshing,
        onRefresh = onRefresh,
        modifier = Modifier.size(maxWidth, maxHeight),
    ) {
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
            if (ready.pending.isNotEmpty()) {
                item(key = "pending-header") {
                    PendingHeader()
                }
                items(
                    count = ready.pending.size,
                    key = { index -> "pending-${ready.pending[index].localId}" },
                ) { index ->
                    val flight = ready.pending[index]
                    LogbookFlightRow(
                        flight = flight,
                        onClick = { onFlightClick(flight) },
                    )
                }
            }

            // A null message adds no row; otherwise the notice sits after any pending flights and
            // before the sections.
            ready.emptyFilterMessage?.let { message ->
                item(key = "empty-year") {
                    // Clearing the year filter selects no year.
                    EmptyYearFilter(message, { onYearFilterChange(null) })
                }
            }

            ready.sections.forEach { section ->
                if (ready.showYearHeadings) {
                    // Section titles must be unique while year headings are shown, since each
                    // title forms a key.
                    item(key = "year-${section.title}") {
                        YearSectionHeader(section)
                    }
                }
                section.months.forEach { month ->
                    item(key = "month-${month.yearMonth}") {
                        MonthHeader(month)
                    }
                    items(
                        count = month.flights.size,
                        key = { index -> month.flights[index].localId },
                    ) { index ->
                        val flight = month.flights[index]
                        LogbookFlightRow(
                            flight = flight,
                            onClick = { onFlightClick(flight) },
                        )
                    }
                }
            }
        }
    }
}
