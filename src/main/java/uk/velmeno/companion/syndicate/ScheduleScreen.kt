/*
 * Renders the aircraft schedule screen, where the same list serves booking, check-out and check-in
 * depending on the current schedule mode. The route composable collects the view model's UI state
 * and passes each user action back to a view model method, so the screen below it keeps no state
 * of its own. Inside one lazy column, the mode and booking phase decide what comes first: a
 * booking diary, an empty state, or the aircraft selector with the booking form. The reservation
 * list follows. Each reservation becomes a card whose callbacks are already bound to that
 * reservation's id, and an aircraft summary panel appears when the state has one.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard

/**
 * Connects the screen to its Hilt-provided view model, which is scoped to the current navigation
 * entry or activity. Every state change comes from the view model, and this composable only wires
 * callbacks. The fuel handover link is the one action that leaves the screen, so the caller
 * supplies it and it defaults to doing nothing.
 */
@Composable
fun ScheduleRouteScreen(
    onOpenFuelHandoverWeb: (reservationId: String) -> Unit = {},
    modifier: Modifier = Modifier,
    viewModel: ScheduleViewModel = hiltViewModel(),
) {
    // State collection pauses while the lifecycle is below STARTED, so a backgrounded screen does
    // not recompose from upstream emissions.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Handlers are passed as method references, which keeps their identity stable across
    // recompositions instead of creating new lambdas each time.
    ScheduleScreen(
        state = state,
        onOpenFuelHandoverWeb = onOpenFuelHandoverWeb,
        onAircraftSelected = viewModel::onAircraftSelected,
        onStartDateChange = viewModel::onStartDateChange,
        onStartTimeChange = viewModel::onStartTimeChange,
        onEndDateChange = viewModel::onEndDateChange,
        onEndTimeChange = viewModel::onEndTimeChange,
        onPurposeChange = viewModel::onPurposeChange,
        onPurposeCustomChange = viewModel::onPurposeCustomChange,
        onNotesChange = viewModel::onNotesChange,
        onPassengerNameChange = viewModel::onPassengerNameChange,
        onAddPassenger = viewModel::onAddPassenger,
        onRemovePassenger = viewModel::onRemovePassenger,
        onSafetyBriefedChange = viewModel::onSafetyBriefedChange,
        onHireBasisChange = viewModel::onHireBasisChange,
        onBook = viewModel::book,
        onCancel = viewModel::cancel,
        onCheckout = viewModel::checkout,
        onCheckIn = viewModel::checkIn,
        onFuelDraftChange = viewModel::onFuelDraftChange,
        onRetrySync = viewModel::retryReservationSync,
        onDiaryDateChange = viewModel::onDiaryDateChange,
        onDiarySlotPicked = viewModel::onDiarySlotPicked,
        onDiaryExistingReservationTapped = viewModel::onDiaryExistingReservationTapped,
        onBackToBookingDiary = viewModel::onBackToBookingDiary,
        modifier = modifier,
    )
}

/**
 * Builds the whole screen from one state snapshot, which makes it usable in previews and tests
 * with fake callbacks. For Book mode, the booking phase picks between the diary and the form.
 * Checkout and CheckIn modes always show the aircraft selector and skip the booking form.
 */
@Composable
fun ScheduleScreen(
    state: ScheduleUiState,
    onAircraftSelected: (id: String, registration: String) -> Unit,
    onStartDateChange: (Long) -> Unit,
    onStartTimeChange: (Int, Int) -> Unit,
    onEndDateChange: (Long) -> Unit,
    onEndTimeChange: (Int, Int) -> Unit,
    onPurposeChange: (String) -> Unit,
    onPurposeCustomChange: (String) -> Unit,
    onNotesChange: (String) -> Unit,
    onPassengerNameChange: (index: Int, value: String) -> Unit,
    onAddPassenger: () -> Unit,
    onRemovePassenger: (index: Int) -> Unit,
    onSafetyBriefedChange: (Boolean) -> Unit,
    onHireBasisChange: (String) -> Unit,
    onBook: () -> Unit,
    onCancel: (reservationId: String) -> Unit,
    onCheckout: (reservationId: String) -> Unit,
    onCheckIn: (reservationId: String) -> Unit,
    onFuelDraftChange: (reservationId: String, ReservationFuelDraft) -> Unit,
    onRetrySync: (reservationId: String) -> Unit,
    onOpenFuelHandoverWeb: (reservationId: String) -> Unit = {},
    onDiaryDateChange: (Long) -> Unit = {},
    onDiarySlotPicked: (String, String, String, String) -> Unit = { _, _, _, _ -> },
    onDiaryExistingReservationTapped: () -> Unit = {},
    onBackToBookingDiary: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // imePadding shrinks the list when the soft keyboard opens, so the form's text fields and
    // confirm button can still be scrolled into view.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .imePadding(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Title and lead text both come from the mode. The title is passed through the header-caps
        // formatter, and the lead is shown as it is.
        item {
            Text(
                AirframeTextFormat.headerCaps(state.scheduleMode.screenTitle()),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            Text(
                state.scheduleMode.screenLead(),
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )
        }
        // Appears at the top in every mode and phase. The diary branch adds its own offline hint
        // further down.
        if (!state.online) {
            item {
                Text(
                    "Offline — connect to book or cancel.",
                    style = AirframeTheme.typography.caption,
                    color = colors.crit,
                )
            }
        }
        // Diary phase of booking: the user picks a slot or taps an existing reservation. The view
        // model's slot handler then moves the state on, so the form branch below never renders at
        // the same time.
        if (state.scheduleMode == ScheduleMode.Book && state.bookingPhase == ScheduleBookingPhase.Diary) {
            item {
                Text("Booking diary", style = AirframeTheme.typography.bodyStrong, color = colors.ink)
            }
            // Copied to a local value so the null check smart-casts it for the call below. If
            // there is no window, the diary is omitted and the rest of the branch still renders.
            val diaryWindow = state.diaryWindow
            if (diaryWindow != null) {
                item {
                    // Slots can be booked only while online and with at least one aircraft.
                    // Tapping an existing reservation is passed through no matter what.
                    ScheduleDayDiary(
                        dateMillis = state.diaryDateMillis,
                        rows = state.diaryRows,
                        diaryWindow = diaryWindow,
                        hourMarkers = state.diaryHourMarkers,
                        daylightCaption = state.diaryDaylightCaption,
                        canBook = state.online && state.aircraftOptions.isNotEmpty(),
                        onDateChange = onDiaryDateChange,
                        onSlotPicked = onDiarySlotPicked,
                        onExistingReservationTapped = onDiaryExistingReservationTapped,
                    )
                }
            }
            // Here the error is a separate list item in the stronger body style. In the form
            // branch it sits inside the form column as a caption.
            state.error?.let { message ->
                item {
                    Text(
                        message,
                        style = AirframeTheme.typography.bodyStrong,
                        color = colors.crit,
                    )
                }
            }
            // The diary, if it has a window, still renders above this empty state, so a fleet with
            // no aircraft shows the day's layout but cannot be booked.
            if (state.aircraftOptions.isEmpty()) {
                item {
                    EmptyState(
                        title = "No aircraft to book",
                        body = "Ask your syndicate to add an aircraft to the fleet.",
                    )
                }
            }
            // This caption follows the diary, which tells the user that picking a slot offline is
            // allowed and only confirming needs a connection.
            if (!state.online) {
                item {
                    Text(
                        "Connect to the internet to confirm a booking after choosing a slot.",
                        style = AirframeTheme.typography.caption,
                        color = colors.muted,
                    )
                }
            }
        } else if (state.aircraftOptions.isEmpty()) {
            // Reached in Checkout or CheckIn mode, or in a Book phase other than Diary, when the
            // fleet is empty. No selector or form is shown then.
            item {
                EmptyState(
                    title = "No aircraft",
                    body = "Ask your syndicate to add an aircraft to the fleet.",
                )
            }
        } else {
            // The whole form is one list item, so its controls lay out and scroll together and
            // keep any remembered state while the reservation items below change.
            item {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // In this branch Book mode is never in the Diary phase, so this button is
                    // always the way back to slot picking.
                    if (state.scheduleMode == ScheduleMode.Book) {
                        SecondaryButton(
                            text = "Back to diary",
                            onClick = onBackToBookingDiary,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // The selector shows in Checkout and CheckIn modes and in the Book Form phase.
                    // The context panel appears only once the state supplies one for the selected
                    // aircraft.
                    if (state.scheduleMode != ScheduleMode.Book || state.bookingPhase == ScheduleBookingPhase.Form) {
                        ScheduleAircraftSelector(
                            options = state.aircraftOptions,
                            selectedId = state.aircraftId,
                            selectionRequired = state.aircraftSelectionRequired,
                            scheduleMode = state.scheduleMode,
                            onSelect = onAircraftSelected,
                        )
                        state.aircraftContext?.let { context ->
                            AircraftScheduleContextPanel(context)
                        }
                    }
                    // The form fields are disabled while saving, so the submitted values cannot
                    // change during the request.
                    if (state.scheduleMode == ScheduleMode.Book && state.bookingPhase == ScheduleBookingPhase.Form) {
                        ScheduleBookingForm(
                            state = state,
                            onStartDateChange = onStartDateChange,
                            onStartTimeChange = onStartTimeChange,
                            onEndDateChange = onEndDateChange,
                            onEndTimeChange = onEndTimeChange,
                            onPurposeChange = onPurposeChange,
                            onPurposeCustomChange = onPurposeCustomChange,
                            onNotesChange = onNotesChange,
                            onPassengerNameChange = onPassengerNameChange,
                            onAddPassenger = onAddPassenger,
                            onRemovePassenger = onRemovePassenger,
                            onSafetyBriefedChange = onSafetyBriefedChange,
                            onHireBasisChange = onHireBasisChange,
                            enabled = !state.saving,
                        )
                        // Enabled only when not saving and an aircraft id is present. For example,
                        // aircraftId "" or "  " keeps the button disabled even when the form is
                        // otherwise filled in.
                        PrimaryButton(
                            text = if (state.saving) "Booking…" else "Confirm booking",
                            onClick = onBook,
                            modifier = Modifier.fillMaxWidth(),
                            enabled = !state.saving && state.aircraftId.isNotBlank(),
                        )
                        // The flag comes from the view model. This screen never clears it, so it
                        // shows until the next state update resets it.
                        if (state.saved) {
                            Text(
                                "Booking saved.",
                                style = AirframeTheme.typography.caption,
                                color = colors.brand,
                            )
                        }
                    }
                    // This error also shows in Checkout and CheckIn modes, because they share this
                    // column without the form.
                    state.error?.let { message ->
                        Text(message, style = AirframeTheme.typography.caption, color = colors.crit)
                    }
                }
            }
        }

        // Checkout and CheckIn always get a heading, even over their empty state. Book mode shows
        // it only when there are bookings to list.
        if (state.scheduleMode != ScheduleMode.Book || state.reservations.isNotEmpty()) {
            item {
                Text(
                    when (state.scheduleMode) {
                        ScheduleMode.Book -> "Your bookings"
                        ScheduleMode.Checkout -> "Bookings to check out"
                        ScheduleMode.CheckIn -> "Bookings to check in"
                    },
                    style = AirframeTheme.typography.bodyStrong,
                    color = colors.ink,
                )
            }
        }
        // Only Checkout and CheckIn get an empty state card. Book mode with no reservations falls
        // through to the plain note at the end.
        if (state.reservations.isEmpty() && state.scheduleMode != ScheduleMode.Book) {
            item {
                EmptyState(
                    title = when (state.scheduleMode) {
                        ScheduleMode.Book -> "No bookings"
                        ScheduleMode.Checkout -> "Nothing to check out"
                        ScheduleMode.CheckIn -> "Nothing to check in"
                    },
                    body = when (state.scheduleMode) {
                        ScheduleMode.Book -> "No active bookings on this device."
                        ScheduleMode.Checkout ->
                            "No bookings are ready for check-out on the selected aircraft. Check the start time or pick another aircraft."
                        // This text assumes the reservation list for this mode holds only bookings
                        // that are already checked out.
                        ScheduleMode.CheckIn ->
                            "Check in is only available after check-out. Complete check-out first or sync your workspace."
                    },
                )
            }
        } else if (state.reservations.isNotEmpty()) {
            // Keying by reservation id keeps each card's remembered state with its reservation
            // when the list reorders or shrinks. Duplicate ids make LazyColumn throw at runtime.
            items(state.reservations, key = { it.id }) { reservation ->
                ScheduleReservationItem(
                    reservation = reservation,
                    state = state,
                    onFuelDraftChange = onFuelDraftChange,
                    onCancel = onCancel,
                    onCheckout = onCheckout,
                    onCheckIn = onCheckIn,
                    onRetrySync = onRetrySync,
                    onOpenFuelHandoverWeb = onOpenFuelHandoverWeb,
                )
            }
        }
        // Shown only when aircraft exist. With an empty fleet, the "No aircraft to book" empty
        // state already covers this.
        if (state.scheduleMode == ScheduleMode.Book && state.reservations.isEmpty() && state.aircraftOptions.isNotEmpty()) {
            item {
                Text("No active bookings for this aircraft.", color = colors.muted)
            }
        }
    }
}

/**
 * One reservation card bound to its id: a reservation with no stored draft gets a fresh
 * [ReservationFuelDraft]; retry and the fuel form are offered only when the row needs them.
 */
@Composable
private fun ScheduleReservationItem(
    reservation: ScheduleReservationUi,
    state: ScheduleUiState,
    onFuelDraftChange: (reservationId: String, ReservationFuelDraft) -> Unit,
    onCancel: (reservationId: String) -> Unit,
    onCheckout: (reservationId: String) -> Unit,
    onCheckIn: (reservationId: String) -> Unit,
    onRetrySync: (reservationId: String) -> Unit,
    onOpenFuelHandoverWeb: (reservationId: String) -> Unit,
) {
    // A reservation with no stored draft gets a new default draft on every recomposition, and the
    // stored map only gains an entry once a change is reported. Every card action is disabled
    // while offline.
    ScheduleReservationCard(
        row = reservation,
        mode = state.scheduleMode,
        fuelDraft = state.fuelDrafts[reservation.id] ?: ReservationFuelDraft(),
        busyAction = state.reservationBusyAction,
        enabled = state.online,
        onFuelDraftChange = { onFuelDraftChange(reservation.id, it) },
        onCancel = { onCancel(reservation.id) },
        onCheckout = { onCheckout(reservation.id) },
        onCheckIn = { onCheckIn(reservation.id) },
        onRetrySync = if (reservation.syncFailed) ({ onRetrySync(reservation.id) }) else null,
        onOpenFullFuelForm = if (reservation.showFuelFields) {
            { onOpenFuelHandoverWeb(reservation.id) }
        } else {
            // Passing null rather than a no-op lets the card leave out the full fuel form entry
            // point altogether.
            null
        },
    )
}

/** The selected aircraft at a glance: registration and type, status, fuel onboard and next limit. */
@Composable
private fun AircraftScheduleContextPanel(context: AircraftScheduleContextUi) {
    val colors = AirframeTheme.colors
    RecordCard(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The weight makes the registration column take all the width the pill does not use,
            // keeping the status pill at the end of the row even with a long aircraft type.
            Column(Modifier.weight(1f)) {
                Text(context.registration, color = colors.ink, style = AirframeTheme.typography.mono)
                Text(context.type, color = colors.muted, style = AirframeTheme.typography.caption)
            }
            Pill(text = context.statusLabel, tone = context.statusTone)
        }
        // The fuel label comes preformatted in the context object, and this line only adds the
        // prefix.
        Text("Fuel onboard: ${context.fuelOnboardLabel}", color = colors.ink2, style = AirframeTheme.typography.body)
        Text(context.nextCheckLabel, color = colors.ink, style = AirframeTheme.typography.bodyStrong)
        Text(context.nextCheckDetail, color = colors.muted, style = AirframeTheme.typography.caption)
    }
}
