/*
 * Shows the logbook screen from a view model that Koin supplies by default. The collected state is
 * passed to a private list composable, which chooses what to draw. Loading, empty and error states
 * each show a single message, and the error message is drawn in the negative colour. A ready state
 * becomes a lazy list where each month header is followed by that month's flight cards. Tapping a
 * card sends the flight's id to the caller.
 */
package uk.velmeno.companion.logbook

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.koin.compose.viewmodel.koinViewModel
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SectionHeader
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Logbook — flights grouped under [SectionHeader] month headers.
 */
@Composable
fun LogbookScreen(
    modifier: Modifier,
    contentPadding: PaddingValues,
    onFlightClicked: (String) -> Unit,
    viewModel: LogbookViewModel = koinViewModel(),
) {
    // Reading through the delegate subscribes this composable, so each new state the view model
    // publishes causes a recomposition and a fresh call to the list.
    val state by viewModel.state.collectAsState()
    LogbookList(modifier, contentPadding, state, onFlightClicked)
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun LogbookList(
    modifier: Modifier,
    contentPadding: PaddingValues,
    state: LogbookUiState,
    onFlightClicked: (String) -> Unit,
) {
    val spacing = AirframeTheme.spacing
    val colors = AirframeTheme.colors
    // The parameter is shadowed here, so the branches below test what currentState returns and not
    // the raw argument.
    val state = currentState(state)

    when (state) {
        is LogbookUiState.Loading -> StateMessage("Loading flights…", modifier = modifier, contentPadding = contentPadding)
        is LogbookUiState.Empty ->
            StateMessage(
                text = "No flights logged yet.\nFlights entered in the desktop tool will appear here.",
                modifier = modifier,
                contentPadding = contentPadding,
            )
        is LogbookUiState.Ready -> {
            // spacedBy puts the same gap between every pair of rows, and a month header counts as
            // a row just like a flight card.
            LazyColumn(
                modifier = modifier.fillMaxSize(),
                contentPadding = contentPadding,
                verticalArrangement = Arrangement.spacedBy(spacing.sm),
            ) {
                // Lazy list keys must be unique across the whole list. Two months with the same
                // title would clash, and so would one flight id appearing in two months.
                state.months.forEach { month ->
                    item(key = "header-${month.title}") { MonthHeader(month) }
                    items(items = month.flights, key = { it.id }) { ui ->
                        FlightCard(ui = ui, onClick = { onFlightClicked(ui.id) })
                    }
                }
            }
        }
        is LogbookUiState.Error ->
            StateMessage(
                text = state.message,
                modifier = modifier,
                contentPadding = contentPadding,
                color = colors.negative,
            )
    }
}

// ── Previews ──────────────────────────────────────────────────────────────

@Preview(showBackground = true)
@Composable
private fun LogbookLightPreview() {
    // Both previews draw only StateMessage, so they need no view model and no Koin setup.
    AirframeTheme(darkTheme = false) {
        // This shows the list content as plain text inside a single message, not as real headers
        // and cards.
        StateMessage(text = "May 2025\nEGTK → EGGP · 1h 20m\nEGNX → EGBB · 1h 15m")
    }
}

@Preview(showBackground = true)
@Composable
private fun LogbookDarkPreview() {
    AirframeTheme(darkTheme = true) {
        StateMessage(text = "No flights logged yet.")
    }
}
