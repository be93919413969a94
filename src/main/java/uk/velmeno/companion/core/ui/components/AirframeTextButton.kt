/*
 * Wraps Material's TextButton and sets the label colour itself, brand when enabled and muted when
 * disabled, instead of taking the button's default content colour.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Borderless button for inline actions such as Cancel, Clear or Add leg. */
@Composable
fun AirframeTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = AirframeTheme.colors
    TextButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        AirframeButtonLabel(text = text, color = if (enabled) colors.brand else colors.muted)
    }
}
