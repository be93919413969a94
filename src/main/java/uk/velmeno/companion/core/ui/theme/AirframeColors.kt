package uk.velmeno.companion.core.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Semantic colour tokens for Airframe Now.
 *
 * Consumers read these through [AirframeTheme] rather than constructing
 * or importing them directly.
 *
 * onBrand: text/icon colour drawn on a filled brand surface (CTA button,
 * FAB, etc.).
 */
data class AirframeColors(
    /** Primary accent. */
    val brand: Color,

    /** Darker brand accent fill. */
    val brandDark: Color,

    /** Brand tint: background wash. */
    val brandTint: Color,

    /** Primary text / icon ink. */
    val ink: Color,

    /** Secondary text / icon ink. */
    val ink2: Color,

    /** Muted / placeholder / disabled text. */
    val muted: Color,

    /** Canvas: page background. */
    val canvas: Color,

    /** Divider / border line. */
    val line: Color,

    /** Surface: card / panel fill. */
    val surface: Color,

    /** Secondary surface: elevated card / sheet. */
    val surface2: Color,

    /** Good / healthy signal. */
    val good: Color,

    /** Warning / caution. */
    val warn: Color,

    /** Amber: attention / decision accent. */
    val amber: Color,

    /** Critical / error. */
    val crit: Color,

    /** Colour for content drawn on a brand-filled surface (CTA, FAB, chip). */
    val onBrand: Color,
)
