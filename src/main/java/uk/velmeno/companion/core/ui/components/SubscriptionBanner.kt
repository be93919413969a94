/*
 * Shows a full-width strip in the Info tone's background, with the message on the left and a text
 * button at the end that calls onAction.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors

/** A plan notice in the Info tone with a button that opens billing. */
@Composable
fun SubscriptionBanner(
    message: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // colors() is the theme extension that maps a tone to its colour pair. The strip uses the
    // pair's bg and the text uses its fg.
    val tone = AirframeTone.Info.colors()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(tone.bg)
            .padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With weight(1f), the message takes the width left over after the button is measured, so
        // long text wraps instead of pushing the button out of the row.
        Text(
            text = message,
            style = AirframeTheme.typography.caption,
            color = tone.fg,
            modifier = Modifier.weight(1f),
        )
        // The label is fixed here. What a tap does is decided entirely by the caller's onAction.
        AirframeTextButton(text = "Manage subscription", onClick = onAction)
    }
}
