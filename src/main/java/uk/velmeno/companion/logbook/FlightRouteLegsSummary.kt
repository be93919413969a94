/*
 * Renders a rounded, bordered card that summarises a journey as label/value rows, followed by an
 * optional route map preview. The map appears only when the summary carries a segment that
 * PilotLogRouteMap reports as plottable. A segment that cannot be plotted shows a caption hint
 * instead. A null segment leaves nothing below the rows. Each row comes from SummaryRow, which
 * places the label at the left edge and the value at the right.
 */
package uk.velmeno.companion.logbook

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import kotlin.collections.listOf
import kotlin.collections.setOf

import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.data.logbook.PilotLogRouteMap

@Composable
fun FlightRouteLegsSummary(
    summary: FlightRouteSummary,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // Clip comes before border and background so both follow the rounded corners, and padding
    // comes last so the content sits inside the border.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .border(1.dp, colors.line, RoundedCornerShape(16.dp))
            .background(colors.surface)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text("Journey summary", color = colors.ink, style = AirframeTheme.typography.bodyStrong)
        SummaryRow("Route", summary.routeLabel)
        SummaryRow("Sectors", summary.sectorCount.toString())
        SummaryRow("Total duration", summary.totalDuration)
        SummaryRow("Total landings", summary.totalLandings.toString())

        // The segment is copied to a local so the null check carries through both branches below.
        val segment = summary.mapSegment
        if (segment != null && PilotLogRouteMap.isPlottable(segment)) {
            // The single segment is passed as a one-item list, and its entryId is passed as the
            // only member of the set.
            OpenStreetRouteMapWebView(
                listOf(segment),
                setOf(segment.entryId),
                null,
                Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colors.canvas),
            )
        } else if (segment != null) {
            // When the map helper offers no specific reason, a generic prompt about aerodrome
            // codes is shown.
            val hint = PilotLogRouteMap.plottabilityHint(segment)
                ?: "Enter aerodrome codes with known coordinates to preview the route map."
            Text(hint, color = colors.muted, style = AirframeTheme.typography.caption)
        }
    }
}

/**
 * Lays out one summary line with the label on the left in a muted caption style and the value
 * pushed to the right edge.
 */
@Composable
private fun SummaryRow(label: String, value: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(label, color = AirframeTheme.colors.muted, style = AirframeTheme.typography.caption)
        Text(value, color = AirframeTheme.colors.ink, style = AirframeTheme.typography.body)
    }
}
