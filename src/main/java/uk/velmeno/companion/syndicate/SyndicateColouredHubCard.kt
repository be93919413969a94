/*
 * Draws one tappable hub row in Compose: a 40 dp rounded tile on the left and a weighted text
 * column that takes the rest of the width. Surface, ink and muted colours come from AirframeTheme.
 * The tile colour is picked from the caller's colours: a solid accent when there is no icon, and
 * iconBackground behind an icon, which defaults to the accent at 12% alpha. The row keeps no
 * state, and a tap goes straight to onClick.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Hub row shared by the syndicate screens: a tinted icon tile, then title and subtitle, the whole
 * row tappable. Without an icon the tile is a plain [accent] swatch.
 */
@Composable
fun SyndicateColouredHubCard(
    title: String,
    subtitle: String,
    accent: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    iconBackground: Color = accent.copy(alpha = 0.12f),
    iconTint: Color = accent,
) {
    val colors = AirframeTheme.colors
    // Modifier order matters here. The caller's modifier comes first, then the rounded surface is
    // drawn, then clickable is applied before padding, so the touch target includes the 12 dp
    // inset.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.surface, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The tile keeps its 40 dp size even when it is empty, so titles line up across rows with
        // and without icons.
        Box(
            modifier = Modifier
                .size(40.dp)
                .background(if (icon == null) accent else iconBackground, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center,
        ) {
            if (icon != null) {
                // The icon has a null contentDescription, so accessibility services announce only
                // the title and subtitle texts.
                Icon(icon, contentDescription = null, tint = iconTint, modifier = Modifier.size(22.dp))
            }
        }
        // weight(1f) gives the text column all the width left over after the tile and the 12 dp
        // gap.
        Column(Modifier.weight(1f)) {
            Text(title, color = colors.ink, style = AirframeTheme.typography.bodyStrong)
            // An empty or whitespace-only subtitle is not drawn, so the title alone sits
            // vertically centred against the tile.
            if (subtitle.isNotBlank()) {
                Text(subtitle, color = colors.muted, style = AirframeTheme.typography.caption)
            }
        }
    }
}
