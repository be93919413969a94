/*
 * Draws the branding for the mobile sign-in screens: a centred header and a footer strip. The
 * header shows the brand mark, the upper-cased brand name and a "Mobile Services" tagline. The
 * footer is a 96dp-high strip filled with a horizontal three-colour gradient. Both use the
 * caller's modifier and fill the available width.
 */
package uk.velmeno.companion.auth

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import uk.velmeno.companion.core.ui.components.AirframeBrandMark
import uk.velmeno.companion.core.ui.theme.AirframeTheme

@Composable
fun MobileAuthIntro(
    brandName: String,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AirframeBrandMark(width = 52.dp)
        // The name is upper-cased before display, so "Airframe" shows as "AIRFRAME", in bold with
        // 2sp letter spacing.
        Text(
            brandName.uppercase(),
            modifier = Modifier.padding(top = 12.dp),
            color = colors.ink,
            textAlign = TextAlign.Center,
            style = AirframeTheme.typography.heading.copy(
                fontWeight = FontWeight.Bold,
                letterSpacing = 2.sp,
            ),
        )
        // The tagline colour is a fixed literal rather than a theme colour, and it matches the
        // middle stop of the footer gradient.
        Text(
            "Mobile Services",
            modifier = Modifier.padding(top = 4.dp),
            color = Color(0xFF14B8A6),
            style = AirframeTheme.typography.body,
        )
    }
}

@Composable
fun MobileAuthFooter(modifier: Modifier = Modifier) {
    // This Box has no content; only its gradient background is visible.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(96.dp)
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFF0EA5E9),
                        Color(0xFF14B8A6),
                        Color(0xFF06B6D4),
                    ),
                ),
            ),
    )
}
