package uk.velmeno.companion.core.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/**
 * Type ramp for Airframe Now: prose styles plus mono styles for data
 * such as codes and numerics.
 */
data class AirframeTypography(
    val display: TextStyle,
    val title: TextStyle,
    val heading: TextStyle,
    val body: TextStyle,
    val bodyStrong: TextStyle,
    val caption: TextStyle,
    val mono: TextStyle,
    val monoLarge: TextStyle,
) {
    /**
     * Materializes the Material 3 [Typography] slots from these prose tokens.
     * Mono tokens are not included in the M3 slot set; call-sites using mono
     * styles reference [AirframeTypography.mono] / [AirframeTypography.monoLarge]
     * directly.
     */
    fun asMaterial(): Typography = Typography(
        displayLarge = display,
        headlineLarge = title,
        headlineMedium = heading,
        headlineSmall = heading.copy(fontSize = 16.sp),
        titleLarge = heading,
        titleMedium = bodyStrong,
        titleSmall = caption,
        bodyLarge = body,
        bodyMedium = body,
        bodySmall = caption,
        labelLarge = bodyStrong,
        labelMedium = caption,
        labelSmall = caption.copy(fontSize = 11.sp),
    )
}
