/*
 * Puts a Material floating action button in a circle with the brand and on-brand colours, and lays
 * out an optional icon and an optional label side by side with 6dp between them.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** The brand-filled action button; shows [icon], then [content] (a label) if given. */
@Composable
fun AirframeFab(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: (@Composable () -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    val colors = AirframeTheme.colors
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        containerColor = colors.brand,
        contentColor = colors.onBrand,
    ) {
        // Horizontal padding of 12dp applies only when a label is present, so an icon-only button
        // keeps the FAB's own content size.
        Row(
            modifier = Modifier.padding(horizontal = if (content != null) 12.dp else 0.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon?.invoke()
            content?.invoke()
        }
    }
}
