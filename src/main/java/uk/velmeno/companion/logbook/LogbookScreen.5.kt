package uk.velmeno.companion.logbook

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Bottom sheet listing the logbook tallies (hours per pilot category and, for the
 * rolling 90-day window, P1 landings) as at the access date.
 */
@Composable
private fun LogbookTallySheet(
    sheet: LogbookTallySheet,
    ui: LogbookTallyUi,
    onDismiss: () -> Unit,
) {
    val colors = AirframeTheme.colors
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = AirframeTextFormat.headerCaps(ui.windowLabel),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            val periodLine = buildString {
                append("As at ${ui.accessDate}")
                // With no window start the line reads only "As at <date>". When a start is given
                // it is appended and counts as included in the window.
                if (ui.windowStart != null) {
                    append(" — from ${ui.windowStart} inclusive")
                }
            }
            Text(
                text = periodLine,
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )

            // The "s" is added for every count except exactly 1, so 0 gives "0 lines", 1 gives "1
            // line" and 2 gives "2 lines".
            TallyStatCard(
                label = "P1 hours",
                value = ui.p1Hours,
                sub = "${ui.p1Flights} line" + if (ui.p1Flights != 1) "s" else "",
            )
            TallyStatCard(
                label = "P2 hours",
                value = ui.p2Hours,
                sub = "${ui.p2Flights} line" + if (ui.p2Flights != 1) "s" else "",
            )
            TallyStatCard(
                label = "PUT hours",
                value = ui.putHours,
                sub = "${ui.putFlights} line" + if (ui.putFlights != 1) "s" else "",
            )
            // The card needs both conditions: it shows only on the Rolling90 sheet, and only when
            // a landings count exists. The null check also keeps the template below from ever
            // rendering the text "null".
            if (sheet == LogbookTallySheet.Rolling90 && ui.p1Landings != null) {
                TallyStatCard(
                    label = "P1 landings (90 days)",
                    value = "${ui.p1Landings}",
                    sub = "Activity tally from the flight log — not a licence decision.",
                )
            }
        }
    }
}

@Composable
private fun TallyStatCard(
    label: String,
    value: String,
    sub: String,
) {
    val colors = AirframeTheme.colors
    RecordCard {
        Text(
            label,
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
        Spacer(Modifier.height(4.dp))
        Text(
            value,
            style = AirframeTheme.typography.monoLarge,
            color = colors.ink,
        )
        Text(
            sub,
            style = AirframeTheme.typography.caption,
            color = colors.muted,
        )
    }
}
