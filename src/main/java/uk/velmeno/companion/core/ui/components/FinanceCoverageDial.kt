/*
 * Draws a 96dp square canvas with a full track circle in the line colour, and over it an arc in
 * the tone's foreground colour. The centre label is stacked on top, and the caption sits below the
 * box.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/**
 * A ring filled clockwise from the top by [fraction] (clamped to 0..1) in [tone], with
 * [centerLabel] inside and [caption] under it.
 */
@Composable
fun FinanceCoverageDial(
    fraction: Float,
    tone: AirframeTone,
    centerLabel: String,
    caption: String,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    val fill = tone.colors().fg
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(96.dp), contentAlignment = Alignment.Center) {
            Canvas(Modifier.fillMaxSize()) {
                val stroke = Stroke(width = 10.dp.toPx(), cap = StrokeCap.Round)
                // The track is drawn first so the filled arc paints over it.
                drawArc(colors.line, startAngle = 0f, sweepAngle = 360f, useCenter = false, style = stroke)
                // Angle 0 is three o'clock and angles grow clockwise, so -90 starts at twelve
                // o'clock. For example, fraction 0.25 sweeps 90° to three o'clock, and 1.4 is
                // clamped to a full 360°.
                drawArc(
                    fill,
                    startAngle = -90f,
                    sweepAngle = 360f * fraction.coerceIn(0f, 1f),
                    useCenter = false,
                    style = stroke,
                )
            }
            Text(
                text = centerLabel,
                style = AirframeTheme.typography.mono,
                color = colors.ink,
                textAlign = TextAlign.Center,
            )
        }
        Text(text = caption, style = AirframeTheme.typography.caption, color = colors.muted)
    }
}
