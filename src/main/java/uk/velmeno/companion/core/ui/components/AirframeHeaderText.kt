package uk.velmeno.companion.core.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign

import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Section header text in header caps at the theme's heading style.
 */
@Composable
public fun AirframeSectionHeaderText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AirframeTheme.colors.ink,
    textAlign: TextAlign? = null,
) {
    // Casing is applied to the string before rendering, so callers pass text as written. Only the
    // heading style separates this from the main header.
    Text(
        text = AirframeTextFormat.headerCaps(text),
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = AirframeTheme.typography.heading,
    )
}

/**
 * The app's main header text in header caps at the theme's title style, so every
 * main header is styled alike.
 */
@Composable
public fun AirframeMainHeaderText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AirframeTheme.colors.ink,
    textAlign: TextAlign? = null,
) {
    // Matches the section header except for the title style; keep the two in step.
    Text(
        text = AirframeTextFormat.headerCaps(text),
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = AirframeTheme.typography.title,
    )
}

/**
 * Button labels: Title Case at the theme's bodyStrong style.
 */
@Composable
public fun AirframeButtonLabel(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
) {
    // Color.Unspecified lets the style or the surrounding content colour decide, so a label
    // follows its button's colour.
    Text(
        text = AirframeTextFormat.titleCase(text),
        modifier = modifier,
        color = color,
        style = AirframeTheme.typography.bodyStrong,
    )
}
