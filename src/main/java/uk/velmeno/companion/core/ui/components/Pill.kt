/*
 * Renders a single caption Text as a status pill with no icon, coloured by whichever AirframeTone
 * the caller passes.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/**
 * Status pill: pill-shaped, tinted background with solid foreground text.
 * Always carries text, never colour alone.
 */
@Composable
fun Pill(
    text: String,
    tone: AirframeTone,
    modifier: Modifier = Modifier,
) {
    // Blank text fails fast with IllegalArgumentException, so a tone never stands in for a label.
    require(text.isNotBlank()) { "Pill must contain text, never colour alone" }
    val c = tone.colors()
    // Modifier order matters: clip then background gives the rounded fill, and padding last puts
    // space between the fill's edge and the text.
    Text(
        text = text,
        color = c.fg,
        style = AirframeTheme.typography.caption,
        modifier = modifier
            .clip(RoundedCornerShape(999.dp))
            .background(c.bg)
            .padding(horizontal = 10.dp, vertical = 4.dp),
    )
}
