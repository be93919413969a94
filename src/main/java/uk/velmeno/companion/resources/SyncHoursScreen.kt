/*
 * Composes the engine-hours sync screen in two layers. The route collects the view model's UI
 * state and aircraft list as lifecycle-aware Compose state, and passes them with the model's
 * handlers to the stateless screen. The screen lays out a header, a description, an aircraft
 * picker, a sync button, an optional result line and an error list. State flows down and user
 * events flow back up through the two callbacks.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.local.entity.AircraftEntity

/** Stateful route: hoists [SyncHoursViewModel] and renders [SyncHoursScreen] with its collected state. */
@Composable
fun SyncHoursRouteScreen(
    modifier: Modifier = Modifier,
    model: SyncHoursViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so no state updates reach the screen
    // in the background.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // The aircraft list is a separate flow from the UI state, so a change to either one recomposes
    // the screen.
    val aircraft by model.aircraft.collectAsStateWithLifecycle()
    SyncHoursScreen(
        state = uiState,
        aircraft = aircraft,
        onAircraftSelected = model::onAircraftSelected,
        onSync = model::onSync,
        modifier = modifier,
    )
}

/**
 * Stateless sync-engine-hours screen. Lets the user pick an aircraft, start the hours sync,
 * and shows the result message and any errors. The Sync action stays disabled until an
 * aircraft is chosen and while a sync is in flight.
 */
@Composable
fun SyncHoursScreen(
    state: SyncHoursUiState,
    aircraft: List<AircraftEntity>,
    onAircraftSelected: (String) -> Unit,
    onSync: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = AirframeTextFormat.headerCaps("Sync engine hours"),
            style = AirframeTheme.typography.heading,
            color = colors.ink,
        )
        Text(
            text = "Recomputes cumulative engine hours on flight lines and linked " +
                "engine log entries, then posts the batch to your workspace.",
            style = AirframeTheme.typography.body,
            color = colors.ink2,
        )
        // The picker is disabled while busy, so the chosen aircraft cannot change during a sync.
        AircraftPicker(
            label = "Aircraft",
            aircraft = aircraft,
            selectedId = state.selectedAircraftId,
            onSelected = onAircraftSelected,
            enabled = !state.busy,
        )
        // Because isNotBlank is used, an id of only spaces such as " " also keeps the button
        // disabled.
        PrimaryButton(
            text = if (state.busy) "Syncing…" else "Sync hours",
            onClick = onSync,
            enabled = !state.busy && state.selectedAircraftId.isNotBlank(),
        )
        // takeIf drops blank messages, so both null and "" render no result line.
        state.resultMessage?.takeIf { it.isNotBlank() }?.let { message ->
            Text(
                text = message,
                style = AirframeTheme.typography.body,
                color = colors.good,
            )
        }
        // Errors render one caption each and can appear alongside a result message; an empty list
        // renders nothing.
        state.errors.forEach { error ->
            Text(
                text = error,
                style = AirframeTheme.typography.caption,
                color = colors.crit,
            )
        }
    }
}
