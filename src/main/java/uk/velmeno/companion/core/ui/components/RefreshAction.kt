/*
 * Shows a refresh icon button that becomes a small brand-coloured spinner while a load runs.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Refresh icon button; while [loading] it shows a spinner and ignores taps. */
@Composable
fun RefreshAction(
    loading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // The button is disabled while loading, which is what makes repeat taps do nothing. onClick
    // cannot fire again until loading turns false.
    IconButton(onClick = onClick, modifier = modifier, enabled = !loading) {
        if (loading) {
            // The spinner is 20 dp with a 2 dp stroke so it takes the icon's place inside the
            // button.
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = colors.brand, strokeWidth = 2.dp)
        } else {
            Icon(Icons.Outlined.Refresh, contentDescription = "Refresh", tint = colors.ink2)
        }
    }
}
