/*
 * Maps each semantic tone to a foreground and background colour pair taken from the active
 * palette.
 */
package uk.velmeno.companion.core.ui.theme

import androidx.compose.runtime.Composable

/** Resolves an [AirframeTone] to its active-theme colour pair. */
@Composable
fun AirframeTone.colors(): ToneColors {
    val c = AirframeTheme.colors
    return when (this) {
        // Good, Warn and Crit tint their background by fading the foreground to 14 or 16 percent
        // alpha.
        AirframeTone.Good -> ToneColors(c.good, c.good.copy(alpha = 0.14f))
        AirframeTone.Warn -> ToneColors(c.warn, c.warn.copy(alpha = 0.16f))
        AirframeTone.Crit -> ToneColors(c.crit, c.crit.copy(alpha = 0.16f))
        AirframeTone.Info -> ToneColors(c.brand, c.brandTint)
        AirframeTone.Neutral -> ToneColors(c.ink2, c.surface2)
    }
}
