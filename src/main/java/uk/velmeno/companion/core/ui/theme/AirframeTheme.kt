package uk.velmeno.companion.core.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

/**
 * Convenience object for reading the Airframe Now theme from within a
 * composition scope.  Wraps the two CompositionLocal tokens so that
 * call sites don't need to import the individual locals:
 *
 * ```kotlin
 * val colors = AirframeTheme.colors
 * Text("…", style = AirframeTheme.typography.body, color = colors.ink)
 * ```
 */
object AirframeTheme {
    val colors: AirframeColors
        /**
         * Only reads a CompositionLocal, so ReadOnlyComposable lets Compose skip creating a group
         * on each access.
         */
        @Composable @ReadOnlyComposable
        get() = LocalAirframeColors.current

    /**
     * Like colors, this resolves to the value from the nearest enclosing provider.
     */
    val typography: AirframeTypography
        @Composable @ReadOnlyComposable
        get() = LocalAirframeTypography.current
}
