/*
 * Renders one booking charge row inside a lazy list, and a tap on it writes that row's reservation
 * into shared selection state.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeColors

/** Row of the booking charges list; tapping it marks the reservation as the selected booking. */
@Composable
internal fun LazyItemScope.BookingChargeItemContent(
    items: List<BookingChargeReservationUi>,
    index: Int,
    selectedBookingDelegate: MutableState<BookingChargeReservationUi?>,
    colors: AirframeColors,
) {
    // Index must lie within items, or the list lookup throws.
    val ui = items[index]
    // Keyed on the row's reservation, so the click lambda is rebuilt only when that item changes.
    val onClick = remember(ui) { { selectedBookingDelegate.value = ui } }

    // Tapping the card sets the selection that readers of the shared state observe.
    RecordCard(
        modifier = Modifier.clickable(onClick = onClick),
        content = { BookingChargeRecordContent(ui = ui, colors = colors) },
    )
}
