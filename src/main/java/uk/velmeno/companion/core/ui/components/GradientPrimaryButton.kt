/*
 * Draws a full-width rounded button at least 48dp tall, filled with a horizontal two-colour
 * gradient when enabled and a flat colour when disabled. The single enabled flag drives the brush,
 * the click handling and the label colour together, so one parameter switches the whole visual and
 * interactive state. The label passes through AirframeTextFormat.titleCase before it is shown.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Full-width gradient primary button. When disabled the background turns flat
 * grey, the label is muted and clicks are ignored.
 *
 * The button label is title-cased via [AirframeTextFormat].
 */
@Composable
public fun GradientPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // One shape value is shared so the clip uses the same 12dp corners throughout.
    val shape = RoundedCornerShape(12.dp)

    // Modifier order matters: clip runs before background and clickable, so the fill and the press
    // ripple are both cut to the rounded corners. Padding comes last, so it insets only the label
    // and not the tappable area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .clip(shape)
            .background(
                brush = if (enabled) {
                    Brush.horizontalGradient(
                        colors = listOf(GradientPrimaryButtonStart, GradientPrimaryButtonEnd),
                    )
                } else {
                    // Both stops are the same colour, so this paints a flat fill while still going
                    // through the brush overload of background that the enabled branch uses.
                    Brush.linearGradient(
                        colors = listOf(
                            GradientPrimaryButtonDisabled,
                            GradientPrimaryButtonDisabled,
                        ),
                    )
                },
            )
            .clickable(enabled = enabled, onClick = onClick)
            .padding(
                horizontal = 16.dp,
                vertical = ButtonPaddingVertical,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The label is white on the gradient and switches to the theme's muted colour when
        // disabled.
        Text(
            text = AirframeTextFormat.titleCase(text),
            style = AirframeTheme.typography.bodyStrong,
            color = if (enabled) Color.White else AirframeTheme.colors.muted,
        )
    }
}

/**
 * Left and right stops of the enabled horizontal gradient.
 */
private val GradientPrimaryButtonStart = Color(0xFF0EA5E9)
private val GradientPrimaryButtonEnd = Color(0xFF14B8A6)

/** Flat fill used for both stops of the disabled background. */
private val GradientPrimaryButtonDisabled = Color(0xFFE2E8F0)

/**
 * Applied above and below the label inside the 48dp minimum height.
 */
private val ButtonPaddingVertical = 12.dp
