/*
 * Renders a full-width strip with a cloud-off icon followed by a caption, with both icon and text
 * tinted in the warn tone's foreground over that tone's background. The two previews below render
 * the same banner text at 412 by 60 dp.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/**
 * A low-visibility notice of offline/degraded state on data-dependent screens, drawn in the
 * `warn` tone.
 */
@Composable
fun OfflineBanner(text: String, modifier: Modifier = Modifier) {
    // The strip's background and the icon and text tints all come from this one lookup, which
    // keeps the content color matched to the strip behind it.
    val tone = AirframeTone.Warn.colors()
    Row(
        modifier
            .fillMaxWidth()
            .background(tone.bg)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription makes screen readers skip the icon, so the message is carried
        // by the text alone.
        Icon(
            Icons.Outlined.CloudOff,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = tone.fg,
        )
        // Keeps a fixed 8.dp gap between the 16.dp icon and the start of the caption.
        Spacer(Modifier.width(8.dp))
        Text(
            text = text,
            style = AirframeTheme.typography.caption,
            color = tone.fg,
        )
    }
}

/**
 * The two previews differ only in the boolean passed to AirframeTheme.
 */
@Preview(widthDp = 412, heightDp = 60) @Composable
private fun OfflineBannerLightPreview() =
    AirframeTheme(false) { OfflineBanner("Offline — showing last-synced data.") }

@Preview(widthDp = 412, heightDp = 60) @Composable
private fun OfflineBannerDarkPreview() =
    AirframeTheme(true) { OfflineBanner("Offline — showing last-synced data.") }
