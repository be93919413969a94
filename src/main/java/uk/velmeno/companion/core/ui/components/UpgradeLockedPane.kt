/*
 * Shows a full-size, centered pane with a formatted title, a body text and one primary button
 * whose click goes straight to the caller's callback, plus light and dark previews.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Centered pane telling the user that a feature is locked, with a button that leads to
 * subscription management.
 */
@Composable
fun UpgradeLockedPane(
    title: String,
    body: String,
    onManageSubscription: () -> Unit,
    modifier: Modifier = Modifier,
    actionLabel: String = "Manage subscription",
) {
    // The caller's modifier comes first, so anything it sets is applied before this pane fills the
    // space it is given and pads it by 24dp; the children are centered on both axes.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the title goes through AirframeTextFormat.headerCaps; the body below is shown
        // exactly as passed in.
        Text(
            text = AirframeTextFormat.headerCaps(title),
            style = AirframeTheme.typography.heading,
            color = AirframeTheme.colors.ink,
            textAlign = TextAlign.Center,
        )
        // There are 8dp between title and body and 16dp before the button, so the text sits closer
        // together than the action.
        Spacer(Modifier.height(8.dp))
        Text(
            text = body,
            style = AirframeTheme.typography.body,
            color = AirframeTheme.colors.ink2,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(16.dp))
        // The button runs onManageSubscription directly, and actionLabel falls back to "Manage
        // subscription" when not given.
        PrimaryButton(
            text = actionLabel,
            onClick = onManageSubscription,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun UpgradeLockedLightPreview() {
    // The pane reads typography and colors from AirframeTheme, so each preview wraps it in the
    // theme and passes a no-op callback.
    AirframeTheme(darkTheme = false) {
        UpgradeLockedPane(
            title = "Upgrade Required",
            body = "This feature is available on Airframe Pro. Upgrade to unlock radar downlink over Mavlink, wind entry for heads-up and spatial-awareness, autonomous mission planning and the full Pro feature set.",
            onManageSubscription = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun UpgradeLockedDarkPreview() {
    // This is the same content as the light preview, rendered with darkTheme set to true.
    AirframeTheme(darkTheme = true) {
        UpgradeLockedPane(
            title = "Upgrade Required",
            body = "This feature is available on Airframe Pro. Upgrade to unlock radar downlink over Mavlink, wind entry for heads-up and spatial-awareness, autonomous mission planning and the full Pro feature set.",
            onManageSubscription = {},
        )
    }
}
