/*
 * Draws a two-layer bar: an outer track in the theme's line color, and an inner fill in the tone's
 * foreground color whose width is a share of the track's width.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/** A horizontal progress-style meter; the fill is clamped to the 0..1 range. */
@Composable
fun Meter(fraction: Float, tone: AirframeTone, modifier: Modifier = Modifier) {
    val c = AirframeTheme.colors
    val toneColors = tone.colors()
    // The 999.dp corner radius exceeds half of the 8.dp height, so both ends become full
    // semicircles, and the clip also rounds the inner fill where it meets them.
    Box(
        modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(c.line),
    ) {
        // The fill width tracks the clamped fraction, so 0.25 covers a quarter of the track and
        // 1.4 the whole track.
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction.coerceIn(0f, 1f))
                .background(toneColors.fg),
        )
    }
}
