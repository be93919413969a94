package uk.velmeno.companion.core.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.unit.sp

import uk.velmeno.companion.core.ui.R

/**
 * Private font families, loaded from the module's `res/font/` resources via
 * [Font].
 */
private val PlusJakartaSans = FontFamily(
    Font(R.font.plus_jakarta_sans_bold, FontWeight.Bold),
    Font(R.font.plus_jakarta_sans_extrabold, FontWeight.ExtraBold),
)

/**
 * Only Normal, Medium and SemiBold have font files, and body, bodyStrong and caption each ask
 * for exactly one of them. A style asking for any other weight would get the closest listed file
 * instead of a true cut of Inter.
 */
private val Inter = FontFamily(
    Font(R.font.inter_regular, FontWeight.Normal),
    Font(R.font.inter_medium, FontWeight.Medium),
    Font(R.font.inter_semibold, FontWeight.SemiBold),
)

/**
 * Both telemetry styles use Medium with the OpenType "tnum" feature for equal-width digits. A
 * replacement family must offer tabular figures, or readouts stop lining up in columns.
 */
private val IbmPlexMono = FontFamily(
    Font(R.font.ibm_plex_mono_regular, FontWeight.Normal),
    Font(R.font.ibm_plex_mono_medium, FontWeight.Medium),
)

/**
 * Airframe typographic hierarchy — Plus Jakarta Sans displays, Inter body,
 * IBM Plex Mono for tabular readouts. The monospaced styles set
 * `fontFeatureSettings = "tnum"` so digits align columnwise.
 */
public fun airframeTypography(): AirframeTypography =
    AirframeTypography(
        display = TextStyle(
            fontFamily = PlusJakartaSans,
            fontWeight = FontWeight.ExtraBold,
            fontSize = 32.sp,
            lineHeight = 38.sp,
            letterSpacing = (-0.4).sp,
        ),
        title = TextStyle(
            fontFamily = PlusJakartaSans,
            fontWeight = FontWeight.Bold,
            fontSize = 22.sp,
            lineHeight = 28.sp,
            letterSpacing = (-0.2).sp,
        ),
        heading = TextStyle(
            fontFamily = PlusJakartaSans,
            fontWeight = FontWeight.Bold,
            fontSize = 18.sp,
            lineHeight = 24.sp,
        ),
        body = TextStyle(
            fontFamily = Inter,
            fontWeight = FontWeight.Normal,
            fontSize = 16.sp,
            lineHeight = 24.sp,
        ),
        bodyStrong = TextStyle(
            fontFamily = Inter,
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp,
            lineHeight = 24.sp,
        ),
        caption = TextStyle(
            fontFamily = Inter,
            fontWeight = FontWeight.Medium,
            fontSize = 13.sp,
            lineHeight = 18.sp,
        ),
        mono = TextStyle(
            fontFamily = IbmPlexMono,
            fontWeight = FontWeight.Medium,
            fontFeatureSettings = "tnum",
            baselineShift = BaselineShift.None,
            fontSize = 14.sp,
            lineHeight = 20.sp,
        ),
        monoLarge = TextStyle(
            fontFamily = IbmPlexMono,
            fontWeight = FontWeight.Medium,
            fontFeatureSettings = "tnum",
            fontSize = 22.sp,
            lineHeight = 28.sp,
        ),
    )
