/*
 * Shows a centered placeholder for sections with no live data. It stacks an optional icon, a
 * title, a body and an optional action in one full-size column. Spacers are added only for the
 * parts that are present, so an absent icon or action leaves no stray gap. The two previews render
 * the same strings under the light and the dark theme.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Centered title and body for sections with no live data, with an optional [icon] above and an
 * optional [action] (such as a button) below.
 */
@Composable
fun EmptyState(
    title: String,
    body: String,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    action: (@Composable () -> Unit)? = null,
) {
    // fillMaxSize plus Arrangement.Center centers the block in whatever space the caller gives it,
    // and the 24dp padding keeps long text off the edges.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative (contentDescription null), so the title and body carry the
        // meaning for accessibility. Its 12dp spacer sits inside this branch, so a missing icon
        // adds no space.
        if (icon != null) {
            Icon(icon, contentDescription = null, tint = AirframeTheme.colors.muted, modifier = Modifier.size(32.dp))
            Spacer(Modifier.height(12.dp))
        }
        // The title goes through AirframeTextFormat.headerCaps before display, while the body
        // below is shown exactly as passed.
        Text(
            text = AirframeTextFormat.headerCaps(title),
            color = AirframeTheme.colors.ink,
            textAlign = TextAlign.Center,
            style = AirframeTheme.typography.heading,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = body,
            color = AirframeTheme.colors.ink2,
            textAlign = TextAlign.Center,
            style = AirframeTheme.typography.body,
        )
        // The 16dp gap is added only with an action, so without one the body is the last element
        // and nothing trails it.
        if (action != null) {
            Spacer(Modifier.height(16.dp))
            action()
        }
    }
}

@Preview
@Composable private fun EmptyLightPreview() = AirframeTheme(darkTheme = false) { EmptyState("no faults yet", "Connect SimConnect or tune in to start observing.") }

@Preview
@Composable private fun EmptyDarkPreview() = AirframeTheme(darkTheme = true) { EmptyState("no faults yet", "Connect SimConnect or tune in to start observing.") }
