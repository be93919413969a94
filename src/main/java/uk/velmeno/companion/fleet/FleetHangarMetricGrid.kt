/*
 * Renders four fleet hangar metrics as a two-by-two grid of colored tiles, with fuel and service
 * on top and issues and engine below. The public grid reads the four cells from FleetHangarMetrics
 * and passes each one, tagged with a slot, to a private tile composable. Each tile asks
 * paletteForSlot for its colors. That function blends the slot's theme accent into the light or
 * dark base, then picks the text ink by luminance. A tile shows an uppercased label, a monospaced
 * value and an optional footnote.
 */
package uk.velmeno.companion.fleet

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Both rows use this fixed height, and every tile fills it, so tiles stay even even when one has a
 * footnote and another does not.
 */
private val HangarMetricRowHeight = 76.dp

// Picks the dark ink on light backgrounds and the light ink otherwise.
private fun highContrastInk(background: Color, darkInk: Color, lightInk: Color = Color.White): Color =
    if (background.luminance() > 0.52f) darkInk else lightInk

/**
 * Builds colors for a tile from its slot and the system dark-mode flag. It reads the theme, so it
 * must run inside composition.
 */
@Composable
private fun paletteForSlot(slot: HangarMetricSlot): HangarCellPalette {
    val colors = AirframeTheme.colors
    val dark = isSystemInDarkTheme()
    val accent = when (slot) {
        HangarMetricSlot.Fuel -> colors.brand
        HangarMetricSlot.Engine -> colors.good
        HangarMetricSlot.Service -> colors.amber
        HangarMetricSlot.Issues -> colors.crit
    }
    // The base is white in light mode and the theme canvas in dark mode. The background sits 84%
    // (light) or 68% (dark) of the way from that base toward the accent, so dark tiles keep more
    // of the dark canvas.
    val background = lerp(
        start = if (dark) colors.canvas else Color.White,
        stop = accent,
        fraction = if (dark) 0.68f else 0.84f
    )
    // If the blended background's luminance is above 0.52, the text uses the theme's dark ink,
    // otherwise white. Label and foot reuse that ink at lower alpha, so all three texts switch
    // together.
    val value = highContrastInk(background, colors.ink, Color.White)
    return HangarCellPalette(
        background = background,
        value = value,
        label = value.copy(alpha = 0.88f),
        foot = value.copy(alpha = 0.78f)
    )
}

@Composable
fun FleetHangarMetricGrid(metrics: FleetHangarMetrics, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The top row holds fuel and service, and the second row holds issues and engine. This
        // differs from the order of the slot enum.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(HangarMetricRowHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights give each tile half the row width.
            FleetHangarMetricCellView(
                cell = metrics.fuel,
                slot = HangarMetricSlot.Fuel,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
            FleetHangarMetricCellView(
                cell = metrics.service,
                slot = HangarMetricSlot.Service,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(HangarMetricRowHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            FleetHangarMetricCellView(
                cell = metrics.issues,
                slot = HangarMetricSlot.Issues,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
            FleetHangarMetricCellView(
                cell = metrics.engine,
                slot = HangarMetricSlot.Engine,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
            )
        }
    }
}

@Composable
private fun FleetHangarMetricCellView(
    cell: FleetHangarMetricCell,
    slot: HangarMetricSlot,
    modifier: Modifier = Modifier
) {
    val palette = paletteForSlot(slot)
    val typography = AirframeTheme.typography
    // The inner column wraps its content. Center alignment therefore centers the text block
    // vertically inside the 76dp tile, minus 6dp of padding on each side.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(palette.background)
            .padding(horizontal = 6.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = cell.label.uppercase(),
                modifier = Modifier.fillMaxWidth(),
                color = palette.label,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = typography.caption
            )
            Text(
                text = cell.value,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp),
                color = palette.value,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = typography.mono
            )
            // A null, empty or whitespace-only foot is dropped entirely. A present foot may wrap
            // to two lines before it is ellipsized.
            if (!cell.foot.isNullOrBlank()) {
                Text(
                    text = cell.foot,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 2.dp),
                    color = palette.foot,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = typography.caption
                )
            }
        }
    }
}
