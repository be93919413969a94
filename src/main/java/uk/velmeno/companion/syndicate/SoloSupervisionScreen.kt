/*
 * Shows a live supervision view of a student's solo flight. The route composable collects the view
 * model's UI state and hands it to a stateless screen, wiring refresh, stop and error-dismiss
 * callbacks back to the view model. The screen lays out one scrolling list: a header with tracking
 * status, an optional error card, the live track map, a session summary and the action buttons.
 * Labels and the live indicator depend on `state.status` matching the exact string "active".
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Passing a different `viewModel` replaces the Hilt-provided default. The stop callback calls
 * `stopSupervision()` before `onDone()`, so the view model is told to stop before the caller
 * navigates away.
 */
@Composable
fun SoloSupervisionRouteScreen(
    onDone: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SoloSupervisionViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen receives no state
    // updates while it is in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    SoloSupervisionScreen(
        state = state,
        onRefresh = viewModel::refresh,
        onStop = {
            viewModel.stopSupervision()
            onDone()
        },
        onDismissError = viewModel::clearError,
        modifier = modifier,
    )
}

/**
 * Reads everything from `state` and reports user actions only through the lambdas, so a fixed
 * state can drive it in previews or tests.
 */
@Composable
fun SoloSupervisionScreen(
    state: SoloSupervisionUiState,
    onRefresh: () -> Unit,
    onStop: () -> Unit,
    onDismissError: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(
                AirframeTextFormat.headerCaps("Solo supervision map"),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            Text(
                "${state.studentName} — OpenStreetMap track refreshed every ${state.pingIntervalSeconds}s from the student app.",
                style = AirframeTheme.typography.body,
                color = colors.muted,
                modifier = Modifier.padding(top = 4.dp),
            )
            Spacer(Modifier.height(8.dp))
            // Shows live only when both conditions hold. For example, `tracking = true` with
            // `status = "ended"` still shows the Paused pill.
            RowStatus(
                tracking = state.tracking && state.status == "active",
                online = state.online,
                lastSampleAt = state.lastSampleAt,
            )
        }

        // Adds the error card as a list item only while `state.error` is non-null. Dismiss calls
        // `onDismissError`, which the route wires to `clearError`.
        state.error?.let { err ->
            item {
                RecordCard {
                    Text(err, style = AirframeTheme.typography.body, color = colors.crit)
                    SecondaryButton(
                        text = "Dismiss",
                        onClick = onDismissError,
                        modifier = Modifier.padding(top = 8.dp),
                    )
                }
            }
        }

        item {
            // The fixed 320dp height gives the map a definite size, because LazyColumn items are
            // measured with unbounded height.
            OpenStreetLiveTrackMapWebView(
                points = state.mapPoints,
                activeIndex = state.activeSampleIndex,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(320.dp),
            )
            Text(
                "Tiles load from OpenStreetMap when online. Cached/offline charts can be added later.",
                style = AirframeTheme.typography.caption,
                color = colors.muted,
                modifier = Modifier.padding(top = 6.dp),
            )
        }

        item {
            RecordCard {
                Text("Session", style = AirframeTheme.typography.bodyStrong, color = colors.ink)
                Spacer(Modifier.height(6.dp))
                Text(
                    "Samples on map: ${state.samples.size}",
                    style = AirframeTheme.typography.body,
                    color = colors.muted,
                )
                // The last-ping line appears only once a ping time exists. The value is printed
                // exactly as stored.
                state.lastPingAt?.let { ts ->
                    Text(
                        "Last ping: $ts",
                        style = AirframeTheme.typography.caption,
                        color = colors.muted,
                    )
                }
            }
        }

        item {
            // Manual refresh is disabled while offline.
            SecondaryButton(
                text = "Refresh now",
                onClick = onRefresh,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.online,
            )
            Spacer(Modifier.height(8.dp))
            // Only the label depends on status. The click always runs `onStop`, and the route
            // wires that to `stopSupervision()` followed by `onDone()`, even when the button reads
            // "Close".
            PrimaryButton(
                text = if (state.status == "active") "End supervision" else "Close",
                onClick = onStop,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Stacks the tracking pill, an offline warning and the last GPS fix time, spaced 6dp apart.
 */
@Composable
private fun RowStatus(
    tracking: Boolean,
    online: Boolean,
    lastSampleAt: String?,
) {
    val colors = AirframeTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Pill(
            if (tracking) "Live — pinging student" else "Paused",
            if (tracking) AirframeTone.Good else AirframeTone.Neutral,
        )
        // The warning shows only when `online` is false. It is independent of the pill, so "Live"
        // and "Offline" can appear together.
        if (!online) {
            Text(
                "Offline — pings resume when connected.",
                style = AirframeTheme.typography.caption,
                color = colors.crit,
            )
        }
        // Omitted until a fix time exists. The string is shown unformatted.
        lastSampleAt?.let { ts ->
            Text(
                "Last GPS fix: $ts",
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )
        }
    }
}
