package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/**
 * Banner shown while a sync is running: a small spinning indicator
 * next to [message], above an indeterminate progress bar.
 *
 * What it exposes to TalkBack: a `contentDescription` on the banner
 * root node. [message] is the single source.
 *
 * Colour tokens: `info` tone for the bg/fg, `brand` for the leading
 * dot + progress bar. The dot is a small `CircularProgressIndicator`
 * so the motion provides the "alive" cue; the linear bar at the foot
 * runs indeterminately.
 */
@Composable
public fun SyncInProgressBanner(
    modifier: Modifier = Modifier,
    message: String = "Syncing workspace…",
) {
    // Brand colours come from the theme while bg/fg come from the Info tone, so the two can change
    // independently.
    val colors = AirframeTheme.colors
    val info = AirframeTone.Info.colors()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(info.bg)
            .semantics { contentDescription = message },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Padding sits on this row only, so the progress bar below runs edge to edge along the
        // banner's foot.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // No progress value is passed, so this spins for as long as the banner is shown.
            CircularProgressIndicator(
                modifier = Modifier.size(14.dp),
                strokeWidth = 2.dp,
                color = colors.brand,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = message,
                style = AirframeTheme.typography.caption,
                color = info.fg,
            )
        }
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = colors.brand,
            trackColor = colors.brand.copy(alpha = 0.22f),
        )
    }
}

@Preview(
    name = "Sync in progress — light",
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
private fun SyncInProgressBannerLightPreview() {
    AirframeTheme(darkTheme = false) {
        SyncInProgressBanner()
    }
}

@Preview(
    name = "Sync in progress — dark",
    showBackground = true,
    backgroundColor = 0xFF07233D,
)
@Composable
private fun SyncInProgressBannerDarkPreview() {
    AirframeTheme(darkTheme = true) {
        SyncInProgressBanner()
    }
}
