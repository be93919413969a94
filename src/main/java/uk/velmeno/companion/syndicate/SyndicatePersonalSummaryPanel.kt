/*
 * Renders a card summarising one pilot's own syndicate flying from a prepared
 * SyndicatePersonalSummaryUi. It shows year-to-date hours and expenditure side by side, an
 * optional indicative cost line, and passenger-carrying recency as a toned pill, a landing count
 * and a meter. All text comes preformatted from the summary, and the panel only derives the tone
 * and the meter fraction. The private SummaryStat lays out each label-over-value pair.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.components.Meter
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

@Composable
fun SyndicatePersonalSummaryPanel(
    summary: SyndicatePersonalSummaryUi,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // One tone colours both the pill and the meter so they agree; it follows the met flag alone,
    // not the landing count.
    val passengerTone = if (summary.passengerCarryingMet) AirframeTone.Good else AirframeTone.Warn
    // Three P1 landings in the last 90 days fill the meter.
    val progress = (summary.p1Landings90.toFloat() / 3f).coerceIn(0f, 1f)

    RecordCard(modifier = modifier.fillMaxWidth()) {
        Text(
            "Your personal summary",
            color = colors.ink,
            style = AirframeTheme.typography.bodyStrong,
        )
        // The caption makes clear that the figures below cover this pilot only, not the fleet.
        Text(
            "${summary.pilotName} — not the whole syndicate fleet",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
            modifier = Modifier.padding(top = 4.dp),
        )
        Spacer(Modifier.height(12.dp))
        // Equal weights on both stats split the row width evenly, and Top alignment keeps labels
        // level if one value wraps.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
        ) {
            SummaryStat(
                label = "Your syndicate hours (YTD)",
                value = summary.ytdHoursLabel,
                modifier = Modifier.weight(1f),
            )
            SummaryStat(
                label = "Flying expenditure (YTD)",
                value = summary.ytdExpenditureLabel,
                modifier = Modifier.weight(1f),
            )
        }
        Text(
            summary.expenditureCaption,
            color = colors.muted,
            style = AirframeTheme.typography.caption,
            modifier = Modifier.padding(top = 6.dp),
        )
        // The indicative cost line is drawn only when the label is non-null, and its padding sits
        // on the Text, so no gap is left when it is absent.
        summary.indicativeCostLabel?.let { indicative ->
            Text(
                indicative,
                color = colors.ink2,
                style = AirframeTheme.typography.caption,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        Spacer(Modifier.height(14.dp))
        Text(
            "Passenger-carrying recency (90 days)",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        Spacer(Modifier.height(6.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Pill(summary.passengerCarryingStatusLabel, passengerTone)
            // The raw count is shown even above three, while the meter stops at full.
            Text("${summary.p1Landings90} P1 ldg", color = colors.ink, style = AirframeTheme.typography.mono)
        }
        Spacer(Modifier.height(6.dp))
        // With 2 landings the fraction is 2/3 ≈ 0.67, and with 5 it is 1.67, clamped to 1. A
        // negative count would clamp to 0.
        Meter(fraction = progress, tone = passengerTone, modifier = Modifier.fillMaxWidth())
        Text(
            summary.passengerCarryingDetail,
            color = colors.muted,
            style = AirframeTheme.typography.caption,
            modifier = Modifier.padding(top = 6.dp),
        )
    }
}

/**
 * Stacks a muted caption label above a monospaced value and passes the caller's modifier through,
 * so a weight set in a Row applies.
 */
@Composable
private fun SummaryStat(label: String, value: String, modifier: Modifier = Modifier) {
    val colors = AirframeTheme.colors
    Column(modifier = modifier, verticalArrangement = Arrangement.Top) {
        Text(label, color = colors.muted, style = AirframeTheme.typography.caption)
        Text(value, color = colors.ink, style = AirframeTheme.typography.mono)
    }
}
