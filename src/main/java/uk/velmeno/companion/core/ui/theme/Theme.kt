/*
 * Sets up the app's theme by choosing the light or dark token set, publishing it and the
 * typography through composition locals, and passing a matching Material3 colour scheme and
 * typography to MaterialTheme so Material and Airframe components agree.
 */
package uk.velmeno.companion.core.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Static local: reads are not tracked one by one, so a new palette recomposes the whole provided
 * subtree; readers outside AirframeTheme get the light palette.
 */
val LocalAirframeColors = staticCompositionLocalOf { LightAirframeColors }

val LocalAirframeTypography = staticCompositionLocalOf { airframeTypography() }

private val LightColorScheme = lightColorScheme(
    primary = BrandLight,
    onPrimary = Color.White,
    primaryContainer = BrandTintLight,
    onPrimaryContainer = BrandDarkLight,
    secondary = Ink2Light,
    onSecondary = Color.White,
    tertiary = AmberLight,
    onTertiary = InkLight,
    background = CanvasLight,
    onBackground = InkLight,
    surface = SurfaceLight,
    onSurface = InkLight,
    surfaceVariant = Surface2Light,
    onSurfaceVariant = Ink2Light,
    outline = LineLight,
    outlineVariant = LineLight,
    error = CritLight,
    onError = Color.White,
)

/**
 * onSecondary, onTertiary and onError reuse the light palette's dark InkLight ink rather than a
 * dark-palette token.
 */
private val DarkColorScheme = darkColorScheme(
    primary = BrandDark,
    onPrimary = BrandInkDark,
    primaryContainer = BrandTintDark,
    onPrimaryContainer = BrandDark,
    secondary = Ink2Dark,
    onSecondary = InkLight,
    tertiary = AmberDark,
    onTertiary = InkLight,
    background = CanvasDark,
    onBackground = InkDark,
    surface = SurfaceDark,
    onSurface = InkDark,
    surfaceVariant = Surface2Dark,
    onSurfaceVariant = Ink2Dark,
    outline = LineDark,
    outlineVariant = LineDark,
    error = CritDark,
    onError = InkLight,
)

/**
 * Root theme wrapper. Provides the Airframe token system (colors, type)
 * via CompositionLocals and wires the matching Material3 scheme and typography.
 */
@Composable
fun AirframeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    val airframeColors = if (darkTheme) DarkAirframeColors else LightAirframeColors
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme
    // Typography does not depend on darkTheme, so it is built once and kept across recompositions
    // instead of being rebuilt on each call.
    val airframeType = remember { airframeTypography() }

    CompositionLocalProvider(
        LocalAirframeColors provides airframeColors,
        LocalAirframeTypography provides airframeType,
    ) {
        // Placed inside the provider so content sees both the Airframe locals and the Material
        // theme.
        MaterialTheme(
            colorScheme = colorScheme,
            typography = airframeType.asMaterial(),
            content = content,
        )
    }
}
