package uk.velmeno.companion.resources

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uk.velmeno.companion.core.ui.components.AirframeMainHeaderText
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** A screen's heading: a small eyebrow caption, the title in header caps and one subtitle line. */
@Composable
internal fun ScreenTitle(
    eyebrow: String,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier) {
        Text(eyebrow, color = AirframeTheme.colors.muted, style = AirframeTheme.typography.caption)
        AirframeMainHeaderText(title)
        Text(subtitle, color = AirframeTheme.colors.ink2, style = AirframeTheme.typography.body)
    }
}
