package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeColors

// Item content for the bookings list: one full-width record card per booking.
internal fun studentBookingItemContent(
    items: List<StudentBookingUi>,
    colors: AirframeColors,
    state: StudentFocusUiState,
    onOpenReassign: (String) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    RecordCard(
        modifier = Modifier.fillMaxWidth(),
        content = {
            BookingRecordContent(
                booking = item,
                colors = colors,
                state = state,
                onOpenReassign = onOpenReassign,
            )
        },
    )
}
