/*
 * Lays out one due-date row from its parameters: a fixed-size icon, a title and subtitle column
 * that takes the leftover width, an optional right-aligned value with a caption, and an optional
 * Meter underneath. Colors and text styles come from AirframeTheme. Each optional part is shown or
 * left out by a null or blank check on its own parameter.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Airframe "due-date" row: a leading icon, a title + subtitle, an optional trailing value/caption,
 * and an optional [Meter] below.
 */
@Composable
fun DueRow(
    icon: ImageVector,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    meterFraction: Float? = null,
    meterTone: AirframeTone? = AirframeTone.Warn,
    trailingValue: String? = null,
    trailingCaption: String? = null,
) {
    // Both are read once up front, so every child below takes the same palette and text styles.
    val colors = AirframeTheme.colors
    val typography = AirframeTheme.typography
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The icon and the trailing column are centred against the text block, which can be up to
        // three lines tall: one title line plus two subtitle lines.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = colors.ink2,
            )
            Spacer(modifier = Modifier.width(12.dp))
            // The weight gives this column whatever width the icon and trailing column leave, so a
            // long title is cut with an ellipsis instead of pushing the trailing value out of the
            // row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = colors.ink,
                    style = typography.bodyStrong,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Text(
                    text = subtitle,
                    color = colors.muted,
                    style = typography.caption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            // The spacer and trailing column appear only with a non-blank value, so a caption
            // alone is dropped: a null value with caption "days" draws nothing on the right.
            if (!trailingValue.isNullOrBlank()) {
                Spacer(modifier = Modifier.width(12.dp))
                Column(horizontalAlignment = Alignment.End) {
                    Text(text = trailingValue, color = colors.ink, style = typography.mono)
                    if (!trailingCaption.isNullOrBlank()) {
                        Text(text = trailingCaption, color = colors.muted, style = typography.caption)
                    }
                }
            }
        }
        // The meter appears only when a fraction is given; a null tone draws it Neutral.
        if (meterFraction != null) {
            // The fraction is passed to Meter unchanged; no clamping happens here.
            Spacer(modifier = Modifier.height(8.dp))
            Meter(fraction = meterFraction, tone = meterTone ?: AirframeTone.Neutral)
        }
    }
}
