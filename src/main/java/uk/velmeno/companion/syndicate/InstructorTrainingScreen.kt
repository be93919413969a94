/*
 * Renders an instructor's lesson diary from an InstructorTrainingUiState and sends user actions
 * back out as callbacks. The route composable collects the view model's state with lifecycle
 * awareness. It wires refresh, confirm, error dismissal and solo supervision to the view model,
 * and leaves debrief and solo-map navigation to the caller. The stateless screen shows a
 * full-screen loader only on a first load. After that it shows a list with a header, an optional
 * error card, a refresh button, and either an empty state or one card per booking.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
fun InstructorTrainingRouteScreen(
    onOpenDebrief: (String) -> Unit,
    onOpenSoloSupervision: (String, String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: InstructorTrainingViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state emitted
    // recomposes the screen through the delegate.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    InstructorTrainingScreen(
        state = state,
        onRefresh = viewModel::refresh,
        onConfirm = viewModel::confirm,
        onOpenDebrief = onOpenDebrief,
        onSuperviseSolo = { booking ->
            viewModel.startSoloSupervision(booking) { sessionId, studentName ->
                onOpenSoloSupervision(sessionId, studentName)
            }
        },
        onDismissError = viewModel::clearError,
        modifier = modifier,
    )
}

@Composable
fun InstructorTrainingScreen(
    state: InstructorTrainingUiState,
    onRefresh: () -> Unit,
    onConfirm: (String) -> Unit,
    onOpenDebrief: (String) -> Unit,
    onSuperviseSolo: (InstructorTrainingBookingUi) -> Unit,
    onDismissError: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors

    // The loader replaces the list only when nothing has loaded yet. For example, loading=true
    // with three bookings still renders the three cards, so a reload does not blank the diary.
    if (state.loading && state.bookings.isEmpty()) {
        LoadingState(modifier.fillMaxSize())
        return
    }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            Text(
                AirframeTextFormat.headerCaps(state.labels.instructionScreenTitle),
                color = colors.ink,
                style = AirframeTheme.typography.heading,
            )
            Text(
                state.labels.instructionScreenLead,
                color = colors.muted,
                style = AirframeTheme.typography.caption,
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            )
            // The same online flag also disables the refresh button and every card action.
            if (!state.online) {
                Text("Offline — connect to refresh or confirm.", color = colors.crit, style = AirframeTheme.typography.caption)
            }
        }
        // The error card appears whenever error is non-null and stays until Dismiss calls
        // onDismissError, which the route maps to clearError.
        state.error?.let {
            item {
                RecordCard(modifier = Modifier.fillMaxWidth()) {
                    Text(it, color = colors.crit, style = AirframeTheme.typography.body)
                    SecondaryButton("Dismiss", onDismissError, modifier = Modifier.padding(top = 8.dp))
                }
            }
        }
        item {
            // The label switches to a progress text while refreshing, and the button stays
            // disabled during a refresh or while offline, which prevents overlapping refresh
            // requests.
            SecondaryButton(
                if (state.refreshing) "Refreshing…" else "Refresh diary",
                onRefresh,
                enabled = !state.refreshing && state.online,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // Empty bookings while loading already returned above, so here this branch means "loaded
        // and empty" and the else branch always has at least one booking.
        if (state.bookings.isEmpty() && !state.loading) {
            item {
                val copy = AirframeEmptyStateCopy.instructorTrainingDiary()
                EmptyState(
                    title = copy.title,
                    body = copy.body,
                )
            }
        } else {
            // Rows are keyed by booking id, so ids must be unique within the list because
            // LazyColumn rejects duplicate keys. Only the row whose id equals busyBookingId is
            // marked busy.
            items(state.bookings, key = { it.id }) { row ->
                InstructorTrainingBookingCard(
                    ui = row,
                    busy = state.busyBookingId == row.id,
                    enabled = state.online,
                    onConfirm = { onConfirm(row.id) },
                    onGrade = { onOpenDebrief(row.id) },
                    onSuperviseSolo = { onSuperviseSolo(row) },
                )
            }
        }
    }
}

/**
 * Shows one booking's student, registration, time window, lesson type and status pill, then one
 * button for each capability flag that is true. All buttons require enabled, meaning online.
 * Confirm and solo supervision share the single busy flag, so while the booking is busy both are
 * disabled and both show progress text. Grading ignores busy and stays usable during a confirm.
 */
@Composable
private fun InstructorTrainingBookingCard(
    ui: InstructorTrainingBookingUi,
    busy: Boolean,
    enabled: Boolean,
    onConfirm: () -> Unit,
    onGrade: () -> Unit,
    onSuperviseSolo: () -> Unit,
) {
    val colors = AirframeTheme.colors
    RecordCard(modifier = Modifier.fillMaxWidth()) {
        Text(ui.studentLabel, color = colors.ink, style = AirframeTheme.typography.bodyStrong)
        Text(ui.aircraftReg, color = colors.ink2, style = AirframeTheme.typography.mono)
        Text(ui.windowLabel, color = colors.ink2, style = AirframeTheme.typography.caption)
        Text(ui.lessonType, color = colors.muted, style = AirframeTheme.typography.body)
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Pill(ui.statusLabel, ui.statusTone)
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            if (ui.canConfirm) {
                PrimaryButton(
                    if (busy) "Confirming…" else "Confirm lesson",
                    onConfirm,
                    enabled = enabled && !busy,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            if (ui.canGrade) {
                SecondaryButton(
                    "Grade & log flight",
                    onGrade,
                    enabled = enabled,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            if (ui.canSuperviseSolo) {
                PrimaryButton(
                    if (busy) "Starting map…" else "Supervise solo — live map",
                    onSuperviseSolo,
                    enabled = enabled && !busy,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}
