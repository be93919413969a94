/*
 * Renders one booking inside the caller's column: a header row with the lesson type and a status
 * pill, the booking window, an aircraft and instructor line, and, if the booking allows it, a
 * full-width reassign button. The button passes the booking id to onOpenReassign and is enabled
 * only while the state is online and not busy.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeColors
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
internal fun ColumnScope.BookingRecordContent(
    booking: StudentBookingUi,
    colors: AirframeColors,
    state: StudentFocusUiState,
    onOpenReassign: (String) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = booking.lessonType,
            color = colors.ink,
            style = AirframeTheme.typography.bodyStrong,
        )
        Pill(booking.statusLabel, booking.statusTone)
    }
    Text(
        text = booking.windowLabel,
        color = colors.muted,
        style = AirframeTheme.typography.caption,
    )
    // Aircraft registration and instructor label share one line, joined by a middle dot.
    Text(
        text = "${booking.aircraftReg} · ${booking.instructorLabel}",
        modifier = Modifier.padding(top = 4.dp),
        color = colors.ink2,
        style = AirframeTheme.typography.body,
    )
    if (booking.canReassign) {
        // Being offline or busy greys out the button without hiding it, because only canReassign
        // decides whether the button appears.
        val enabled = state.online && !state.busy
        // The click lambda is remembered per callback and booking, so the button gets the same
        // instance until one of them changes.
        val onOpen = remember(onOpenReassign, booking) { { onOpenReassign(booking.id) } }
        SecondaryButton(
            text = "Reassign instructor",
            onClick = onOpen,
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(),
            enabled = enabled,
        )
    }
}
