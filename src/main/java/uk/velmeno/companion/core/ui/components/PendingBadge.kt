/*
 * Renders a pill-shaped warning badge: a cloud-off icon then a caption, both in the Warn tone's
 * foreground colour over its background, with the text checked before any layout.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/**
 * "Not yet synced" badge in [AirframeTone.Warn]. Always carries text,
 * never colour alone.
 */
@Composable
fun PendingBadge(modifier: Modifier = Modifier, text: String = "Not yet synced") {
    // Blank or whitespace-only text throws IllegalArgumentException during composition instead of
    // drawing an icon-only badge.
    require(text.isNotBlank()) { "PendingBadge must contain text, never colour alone" }
    val c = AirframeTone.Warn.colors()
    // Clip comes before background so the fill takes the rounded shape, and the 999.dp radius
    // turns the ends into full semicircles; padding after background keeps the fill under the
    // padded area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(c.bg)
            .padding(horizontal = 10.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description because the text beside it already states the
        // meaning for accessibility services.
        Icon(
            Icons.Outlined.CloudOff,
            contentDescription = null,
            tint = c.fg,
            modifier = Modifier.size(14.dp),
        )
        Spacer(Modifier.width(6.dp))
        Text(text, color = c.fg, style = AirframeTheme.typography.caption)
    }
}
