/*
 * Renders one schedule row: the item at the given index is cast to a reservation row and passed to
 * the reservation card with the shared mode, busy action and online flag, and each callback is
 * bound to that row's id.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class ScheduleItemContent(
    private val items: List<Any?>,
    private val state: ScheduleUiState,
    private val onFuelDraftChange: (String, ReservationFuelDraft) -> Unit,
    private val onCancel: (String) -> Unit,
    private val onCheckout: (String) -> Unit,
    private val onCheckIn: (String) -> Unit,
    private val onRetrySync: (String) -> Unit,
    private val onOpenFuelHandoverWeb: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // Throws ClassCastException if the item at i is not a ScheduleReservationUi.
        val ui = items[i] as ScheduleReservationUi
        // A row with no stored draft gets a fresh default draft, and the retry and full fuel form
        // callbacks stay null unless syncFailed or showFuelFields is set.
        ScheduleReservationCard(
            row = ui,
            mode = state.scheduleMode,
            fuelDraft = state.fuelDrafts[ui.id] ?: ReservationFuelDraft(),
            busyAction = state.reservationBusyAction,
            enabled = state.online,
            onFuelDraftChange = { onFuelDraftChange(ui.id, it) },
            onCancel = { onCancel(ui.id) },
            onCheckout = { onCheckout(ui.id) },
            onCheckIn = { onCheckIn(ui.id) },
            onRetrySync = if (ui.syncFailed) ({ onRetrySync(ui.id) }) else null,
            onOpenFullFuelForm = if (ui.showFuelFields) {
                { onOpenFuelHandoverWeb(ui.id) }
            } else {
                null
            },
        )
    }
}
