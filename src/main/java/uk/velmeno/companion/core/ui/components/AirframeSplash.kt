/*
 * Draws a full-screen launch splash in Compose, driven by two Animatable progress values that run
 * from 0 to 1. The assembly value slides two halves of the brand mark in from beyond the top and
 * bottom edges to the centre. After a pause, the identity value cross-fades the mark layer out and
 * the SplashIdentity layer in. When the intro does not play, both values start at 1, so the first
 * frame already shows the finished identity.
 */
package uk.velmeno.companion.core.ui.components

import android.animation.ValueAnimator
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * The launch splash: the two halves of the brand mark slide together from the
 * top and bottom edges, then the wordmark identity fades in.
 */
@Composable
fun AirframeSplash(
    brandName: String,
    modifier: Modifier = Modifier,
    appVersion: String = BrandDefaults.displayAppVersion(),
    serviceIdentity: String = "Aircraft & Flight Records Register",
    status: String = "Opening the register…",
    playIntro: Boolean = true,
) {
    // Blank parts are dropped before joining, so the label has no empty segments: "Sample",
    // "Aircraft & Flight Records Register" and "" give "Sample. Aircraft & Flight Records
    // Register.". The final period is always appended.
    val accessibilyLabel = listOf(brandName, serviceIdentity, appVersion)
        .filter(String::isNotBlank)
        .joinToString(". ") + "."

    // The intro is skipped in previews and when system animations are turned off.
    val animateIntro = playIntro && !LocalInspectionMode.current && ValueAnimator.areAnimatorsEnabled()

    // Remembered without keys, so the starting value chosen on the first composition holds for
    // later recompositions.
    val assembly = remember { Animatable(if (animateIntro) 0f else 1f) }
    val identity = remember { Animatable(if (animateIntro) 0f else 1f) }

    // Keyed on animateIntro, so the effect restarts if the flag changes. The early return leaves
    // both values where they were set.
    LaunchedEffect(animateIntro) {
        if (!animateIntro) return@LaunchedEffect
        // animateTo suspends until it finishes, so the steps run in order: 900 ms of assembly, a
        // 280 ms pause, then a 520 ms fade, about 1.7 s in all.
        assembly.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 900, easing = FastOutSlowInEasing),
        )
        delay(280)
        identity.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 520, easing = FastOutSlowInEasing),
        )
    }

    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(AirframeTheme.colors.canvas)
            .systemBarsPadding()
            .semantics { contentDescription = accessibilyLabel },
    ) {
        // Reading the values here, in composition, makes this content recompose on every animation
        // frame.
        val identityAlpha = identity.value
        // maxHeight comes from the constraints left after system bar padding. For example, at
        // assembly 0.25 on a 720 dp box, remainingOffset is 0.75, so the upper half sits 540 dp
        // above centre and the lower half 540 dp below. At 0 each half is a full height away; at 1
        // both sit at the centre.
        val remainingOffset = 1f - assembly.value
        val upperOffset = -(maxHeight * remainingOffset)
        val lowerOffset = maxHeight * remainingOffset

        // The alpha here is the complement of the identity layer's alpha, so the two layers
        // cross-fade. At identity 0.4 this layer draws at 0.6 and the other at 0.4.
        Box(modifier = Modifier.fillMaxSize().graphicsLayer { alpha = 1f - identityAlpha }) {
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(y = upperOffset),
            ) {
                // The Front part travels down from above.
                AirframeBrandMark(
                    width = AssembleMarkWidth,
                    part = AirframeBrandMarkPart.Front,
                )
            }
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .offset(y = lowerOffset),
            ) {
                // The Trailing part travels up from below, at the same width, so the two line up
                // once both offsets reach zero.
                AirframeBrandMark(
                    width = AssembleMarkWidth,
                    part = AirframeBrandMarkPart.Trailing,
                )
            }
        }

        // Stays fully transparent until assembly and the pause are over.
        Box(modifier = Modifier.fillMaxSize().graphicsLayer { alpha = identityAlpha }) {
            SplashIdentity(
                brandName = brandName,
                appVersion = appVersion,
                serviceIdentity = serviceIdentity,
                status = status,
            )
        }
    }
}

@Composable
private fun SplashIdentity(
    brandName: String,
    appVersion: String,
    serviceIdentity: String,
    status: String,
) {
    Box(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Drawn at 64 dp, smaller than the 112 dp used while assembling, and without a part
            // argument.
            AirframeBrandMark(width = 64.dp)
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Row {
                    Text(
                        text = brandName,
                        color = AirframeTheme.colors.ink,
                        style = AirframeTheme.typography.display.copy(
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 1.2.sp,
                        ),
                        textAlign = TextAlign.Center,
                    )
                    // Shares the Row with the brand name, so it follows the name directly, smaller
                    // and raised above the baseline.
                    Text(
                        text = "TM",
                        color = AirframeTheme.colors.muted,
                        style = AirframeTheme.typography.caption.copy(
                            fontSize = 10.sp,
                            baselineShift = BaselineShift(0.35f),
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                }
                Text(
                    text = serviceIdentity,
                    modifier = Modifier.padding(top = 8.dp),
                    color = AirframeTheme.colors.ink2,
                    style = AirframeTheme.typography.body,
                    textAlign = TextAlign.Center,
                )
                // The version line is left out when blank, the same rule the accessibility label
                // applies.
                if (appVersion.isNotBlank()) {
                    Text(
                        text = appVersion,
                        modifier = Modifier.padding(top = 4.dp),
                        color = AirframeTheme.colors.muted,
                        style = AirframeTheme.typography.caption,
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
        // Aligned to the outer Box rather than the centred column, so it stays 48 dp above the
        // bottom edge whatever the column's height.
        Text(
            text = status,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 48.dp),
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.caption,
        )
    }
}

/**
 * Shared by both assembling halves so their widths match.
 */
private val AssembleMarkWidth = 112.dp

/**
 * With playIntro false, both Animatables start at 1, so the preview shows the final frame. The
 * inspection-mode check in AirframeSplash would skip the intro here anyway.
 */
@Preview(name = "Splash light", showBackground = true, widthDp = 360, heightDp = 720)
@Composable
private fun SplashLightPreview() {
    AirframeTheme(darkTheme = false) {
        AirframeSplash(
            brandName = "Sample",
            appVersion = BrandDefaults.displayAppVersion(),
            playIntro = false,
        )
    }
}

@Preview(name = "Splash dark", showBackground = true, widthDp = 360, heightDp = 720)
@Composable
private fun SplashDarkPreview() {
    AirframeTheme(darkTheme = true) {
        AirframeSplash(
            brandName = "Sample",
            appVersion = BrandDefaults.displayAppVersion(),
            playIntro = false,
        )
    }
}
