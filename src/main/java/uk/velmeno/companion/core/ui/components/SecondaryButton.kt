/*
 * Renders an outlined button at least 48 dp tall. Its border and label use the brand colour when
 * enabled and switch to the line and muted colours when disabled.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Outlined companion to [PrimaryButton] for the lesser actions beside it. */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val colors = AirframeTheme.colors
    // The container is the surface colour in both states. A disabled button therefore differs only
    // by its border and label colours, not by a greyed fill.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(12.dp),
        border = BorderStroke(1.dp, if (enabled) colors.brand else colors.line),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = colors.surface,
            disabledContainerColor = colors.surface,
        ),
    ) {
        // AirframeButtonLabel takes its colour explicitly, so the enabled check is repeated here
        // to match the border.
        AirframeButtonLabel(text = text, color = if (enabled) colors.brand else colors.muted)
    }
}
