/*
 * Defines the raw colour tokens for a light and a dark palette as opaque ARGB constants and groups
 * each set into an AirframeColors instance; the theme picks one of the two instances by dark mode,
 * and the same constants also feed its Material colour schemes.
 */
package uk.velmeno.companion.core.ui.theme

import androidx.compose.ui.graphics.Color

// --- Light ---
val BrandLight       = Color(0xFF1668E3)
val BrandDarkLight   = Color(0xFF0F53BC)
val BrandTintLight   = Color(0xFFE8F1FD)
val InkLight         = Color(0xFF0F2347)
val Ink2Light        = Color(0xFF41516C)
val MutedLight       = Color(0xFF7A8AA3)
val CanvasLight      = Color(0xFFF4F7FB)
val LineLight        = Color(0xFFE3EAF3)
val SurfaceLight     = Color(0xFFFFFFFF)
val Surface2Light    = Color(0xFFF8FAFD)
val GoodLight        = Color(0xFF127553)
val WarnLight        = Color(0xFF9D6408)
val AmberLight       = Color(0xFFD9931F)
val CritLight        = Color(0xFFB93A31)

// --- Dark ---
val BrandDark        = Color(0xFF4E96F0)
/**
 * Despite the name, this value is lighter than BrandDark; it fills the brandDark slot of the dark
 * palette.
 */
val BrandDarkDark    = Color(0xFF6BA9F5)
val BrandTintDark    = Color(0xFF16283F)
/**
 * Has no light counterpart: it is used as onBrand here and as onPrimary in the dark Material
 * scheme, where the light palette uses plain white instead.
 */
val BrandInkDark     = Color(0xFF08121F)
val InkDark          = Color(0xFFE9EFF7)
val Ink2Dark         = Color(0xFFB0BCCE)
val MutedDark        = Color(0xFF7E8EA4)
val CanvasDark       = Color(0xFF0C1118)
val LineDark         = Color(0xFF26303E)
val SurfaceDark      = Color(0xFF141B25)
val Surface2Dark     = Color(0xFF1A2230)
val GoodDark         = Color(0xFF5EC596)
val WarnDark         = Color(0xFFE2A748)
val AmberDark        = Color(0xFFE0A33F)
val CritDark         = Color(0xFFEF7D73)

/**
 * Also the fallback value of LocalAirframeColors when no theme provides one.
 */
val LightAirframeColors = AirframeColors(
    brand = BrandLight,
    brandDark = BrandDarkLight,
    brandTint = BrandTintLight,
    ink = InkLight,
    ink2 = Ink2Light,
    muted = MutedLight,
    canvas = CanvasLight,
    line = LineLight,
    surface = SurfaceLight,
    surface2 = Surface2Light,
    good = GoodLight,
    warn = WarnLight,
    amber = AmberLight,
    crit = CritLight,
    onBrand = Color.White,
)

val DarkAirframeColors = AirframeColors(
    brand = BrandDark,
    brandDark = BrandDarkDark,
    brandTint = BrandTintDark,
    ink = InkDark,
    ink2 = Ink2Dark,
    muted = MutedDark,
    canvas = CanvasDark,
    line = LineDark,
    surface = SurfaceDark,
    surface2 = Surface2Dark,
    good = GoodDark,
    warn = WarnDark,
    amber = AmberDark,
    crit = CritDark,
    onBrand = BrandInkDark,
)
