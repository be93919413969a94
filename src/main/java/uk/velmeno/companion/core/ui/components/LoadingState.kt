/*
 * Shows a spinner in the theme's brand colour, centred in whatever space the parent grants, with
 * light and dark previews.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Centered circular progress indicator in the brand colour. Fills its parent.
 */
@Composable
public fun LoadingState(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = AirframeTheme.colors.brand)
    }
}

/**
 * Each preview wraps the component in AirframeTheme because LoadingState reads
 * AirframeTheme.colors.brand. They show it under the light and dark settings.
 */
@Preview
@Composable
private fun LoadingLightPreview() {
    AirframeTheme(darkTheme = false) { LoadingState() }
}

@Preview
@Composable
private fun LoadingDarkPreview() {
    AirframeTheme(darkTheme = true) { LoadingState() }
}
