/*
 * Draws two labelled meter rows stacked 6 dp apart: money in first in the Good tone, then money
 * out below it in the Warn tone. Each row puts its label on the left and a whole-number percentage
 * on the right, with a Meter drawn beneath them.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import kotlin.math.roundToInt

/**
 * Money in against money out: a Good meter for [inFraction] over a Warn meter for [outFraction],
 * each labelled with its share as a percentage.
 */
@Composable
fun FinanceFlowCompareBar(
    inFraction: Float,
    outFraction: Float,
    inLabel: String,
    outLabel: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        FlowLine(inLabel, inFraction, AirframeTone.Good)
        FlowLine(outLabel, outFraction, AirframeTone.Warn)
    }
}

@Composable
private fun FlowLine(label: String, fraction: Float, tone: AirframeTone) {
    val colors = AirframeTheme.colors
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, style = AirframeTheme.typography.caption, color = colors.ink2)
        // The fraction is clamped to 0..1, then scaled and rounded. For example, 0.456 shows 46%,
        // 1.3 shows 100% and -0.2 shows 0%. The two fractions are passed in separately, so nothing
        // here makes them add up to one.
        Text(
            "${(fraction.coerceIn(0f, 1f) * 100).roundToInt()}%",
            style = AirframeTheme.typography.mono,
            color = colors.ink,
        )
    }
    // Meter gets the fraction exactly as passed in. Only the percentage text above it is clamped
    // here.
    Meter(fraction = fraction, tone = tone)
}
