/*
 * Renders a centred stat card: a muted caption label, a large monospace value with an optional
 * unit appended after a space, and an optional foot caption below. Colours and typography come
 * from AirframeTheme, and the tone affects only the value's colour, with Neutral falling back to
 * the ink colour instead of the tone's foreground.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/**
 * A labelled stat box (label above, big value below, optional foot text).
 * [tone] colours the value; Neutral keeps it in the ink colour.
 */
@Composable
fun StatTile(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    unit: String? = null,
    foot: String? = null,
    tone: AirframeTone = AirframeTone.Neutral,
) {
    val c = AirframeTheme.colors
    val t = AirframeTheme.typography
    // c.run puts the theme colours in scope for the call tone.colors(); tc is read only when the
    // tone is not Neutral.
    val tc = c.run { tone.colors() }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(c.surface)
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label, style = t.caption, color = c.muted, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        Spacer(Modifier.height(6.dp))
        // A null or blank unit is dropped, so value "12" with unit "kg" shows "12 kg", but with
        // unit " " shows just "12".
        Text(
            text = if (unit.isNullOrBlank()) value else "$value $unit",
            style = t.monoLarge,
            color = if (tone == AirframeTone.Neutral) c.ink else tc.fg,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
        )
        // Null or blank foot text skips both the spacer and the caption, so the tile ends right
        // after the value.
        if (!foot.isNullOrBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(foot, style = t.caption, color = c.ink2, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)
        }
    }
}
