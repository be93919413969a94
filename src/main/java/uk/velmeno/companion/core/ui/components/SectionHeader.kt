/*
 * Stacks a section title over an optional muted caption, with 8 dp of padding above and 4 dp
 * below.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** A section's heading ([AirframeSectionHeaderText]) with an optional muted line below it. */
@Composable
fun SectionHeader(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp)) {
        AirframeSectionHeaderText(text = title)
        // A null, empty or whitespace-only subtitle draws nothing. Callers can pass a blank string
        // as well as null to get a title-only header.
        if (!subtitle.isNullOrBlank()) {
            Text(
                text = subtitle,
                style = AirframeTheme.typography.caption,
                color = AirframeTheme.colors.muted,
            )
        }
    }
}
