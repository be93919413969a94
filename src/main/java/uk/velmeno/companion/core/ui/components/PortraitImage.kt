package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import java.util.Locale

/**
 * Decorative portrait image loaded with Coil's AsyncImage. Renders nothing at all when [uri]
 * is blank.
 *
 * The image is composed on a `surface2` container, so when Coil yields nothing the tile simply
 * stays blank. In preview/tests [LocalInspectionMode] is true and Coil isn't used; a placeholder
 * tile is drawn instead.
 */
@Composable
fun PortraitImage(
    uri: String,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = RoundedCornerShape(10.dp),
) {
    // A blank uri returns before the Box, so the caller's modifier is never applied and the
    // portrait takes no layout space at all.
    if (uri.isBlank()) return
    val colors = AirframeTheme.colors
    Box(
        modifier = modifier
            .clip(shape)
            .background(colors.surface2),
        contentAlignment = Alignment.TopStart,
    ) {
        if (LocalInspectionMode.current) {
            // Preview/tests: a placeholder tile instead of loading the image.
            Box(Modifier.fillMaxSize().background(colors.brandTint))
        } else {
            AsyncImage(
                model = uri,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * A small circular portrait for a person: a non-blank [uri] renders the photo; when it's blank
 * it shows the [initials] of [name] on a `brandTint` circle, so a photo-less person still gets
 * a readable mark rather than a blank disc.
 *
 * [size] is the on-screen diameter.
 */
@Composable
fun PersonPortrait(
    uri: String,
    name: String,
    modifier: Modifier = Modifier,
    size: Dp = 52.dp,
) {
    val colors = AirframeTheme.colors
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(colors.brandTint),
        contentAlignment = Alignment.Center,
    ) {
        // The first two branches both need a non-blank uri, so the initials only show for a blank
        // uri. In preview the fill matches the circle's colour, so a photo placeholder shows as a
        // plain disc.
        when {
            // A photo is available and we're not in preview/tests: load it.
            uri.isNotBlank() && !LocalInspectionMode.current -> AsyncImage(
                model = uri,
                contentDescription = name,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Preview/tests with a photo: a placeholder fill instead of loading it.
            uri.isNotBlank() && LocalInspectionMode.current ->
                Box(Modifier.fillMaxSize().background(colors.brandTint))
            else -> Text(
                text = initials(name),
                color = colors.brand,
                style = AirframeTheme.typography.bodyStrong,
            )
        }
    }
}

/** Two-letter initials from a display name ("Jane Doe" → "JD", "Alex" → "AL") for the
 *  person-portrait fallback in [PersonPortrait]; "?" when the name has no words. */
fun initials(name: String): String {
    // Trimming and filtering drop empty pieces, so "" or "   " gives no words and falls through to
    // "?".
    val words = name.trim().split(Regex("\\s+")).filter { it.isNotBlank() }
    // A fixed locale keeps the uppercasing the same whatever the device's default locale is.
    return when {
        // Only the first two words count: "Mary Ann Lee" gives "MA".
        words.size >= 2 -> "${words[0].first()}${words[1].first()}"
        // A one-letter word gives one letter: "J" stays "J".
        words.size == 1 -> words[0].take(2)
        else -> "?"
    }.uppercase(Locale.UK)
}
