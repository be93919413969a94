/*
 * Shows a fixed message as placeholder content: ComingSoonPane pins the text to the top-start
 * corner of a box that fills its space, and two previews render it under the light and dark
 * themes.
 */
package uk.velmeno.companion.ui.placeholder

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * A reusable "coming soon" panel: the given [body] text in the theme's body style and secondary
 * ink colour, padded inside a full-size box.
 */
@Composable
fun ComingSoonPane(
    body: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first, so its own constraints apply before the fill and the 24
    // dp inset.
    Box(
        modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            body,
            style = AirframeTheme.typography.body,
            color = AirframeTheme.colors.ink2,
        )
    }
}

/**
 * Both previews use the same sample string, so the theme is the only thing that differs between
 * them.
 */
@Preview
@Composable
private fun ComingSoonLightPreview() = AirframeTheme(darkTheme = false) {
    ComingSoonPane("Aircraft will appear here.")
}

@Preview
@Composable
private fun ComingSoonDarkPreview() = AirframeTheme(darkTheme = true) {
    ComingSoonPane("Aircraft will appear here.")
}
