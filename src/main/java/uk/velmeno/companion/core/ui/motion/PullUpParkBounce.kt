/*
 * Moves a parked sheet vertically by adding a travel offset owned by the return coordinator to a
 * decaying ball bounce owned by the bounce state. The bounce state builds a shrinking series of
 * amplitudes and plays each one as three tweens on a single Animatable: down, up, then back to
 * zero. The fixed total duration is split among the bounces by each one's share of the summed
 * amplitude. A counter token lets a newer run or a cancel stop an older run between tweens. The
 * remember helpers build both objects from density and screen height, and the modifier reads both
 * offsets in its offset lambda.
 */
package uk.velmeno.companion.core.ui.motion

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlin.math.roundToInt

/**
 * Share of each cycle spent moving down to the amplitude; the settle phase gets what compress and
 * lift leave.
 */
private const val ParkBounceCompressShare = 0.32f

/**
 * Share of each cycle spent moving up to the upward peak.
 */
private const val ParkBounceLiftShare = 0.38f

/** Share of the amplitude kept from one bounce to the next. */
private const val ParkBallEnergyRetention = 0.62f

/**
 * Caps the bounce count even when the amplitude is still above the minimum travel.
 */
private const val ParkBallMaxCycles = 6

/**
 * Bounces smaller than this many pixels are not played.
 */
private const val ParkBallMinTravelPx = 1.1f

/**
 * The upward peak is this share of the downward amplitude, so a 30px bounce rises to -21px.
 */
private const val ParkBallUpwardFactor = 0.7f

/** Minimum park travel duration (1.2s). */
const val PullUpSheetMinParkTravelMs: Long = 1_200L

/** Default duration of the decaying ball bounce (1.6s). */
const val PullUpSheetParkBounceDurationMs: Long = 1_600L

/**
 * Starting bounce amplitude, converted to pixels using the current density.
 */
private val ParkBallInitialTravel: Dp = 10.dp

/**
 * The state is rebuilt only when the pixel amplitude changes, for example when the density
 * changes.
 */
@Composable
fun rememberPullUpSheetParkBounceState(): PullUpSheetParkBounceState {
    val density = LocalDensity.current
    val ballAmplitudePx = with(density) { ParkBallInitialTravel.toPx() }
    return remember(ballAmplitudePx) {
        PullUpSheetParkBounceState(initialAmplitudePx = ballAmplitudePx)
    }
}

/**
 * The coordinator is rebuilt when the bounce state or the screen height in pixels changes.
 */
@Composable
fun rememberPullUpSheetParkReturnCoordinator(bounceState: PullUpSheetParkBounceState): PullUpSheetParkReturnCoordinator {
    val density = LocalDensity.current
    val screenHeight = LocalConfiguration.current.screenHeightDp.dp
    val travelDistancePx = with(density) { screenHeight.toPx() }
    return remember(bounceState, travelDistancePx) {
        PullUpSheetParkReturnCoordinator(
            bounceState = bounceState,
            parkTravelPx = travelDistancePx,
        )
    }
}

fun Modifier.pullUpSheetParkMotion(
    parkReturn: PullUpSheetParkReturnCoordinator,
    bounceState: PullUpSheetParkBounceState,
): Modifier =
    composed {
        // The lambda form of offset reads the Animatable values during placement, not during
        // composition.
        offset {
            IntOffset(
                x = 0,
                y = (parkReturn.travelOffsetPx.value + bounceState.offsetPx.value).roundToInt(),
            )
        }
    }

@Stable
class PullUpSheetParkBounceState(
    private val initialAmplitudePx: Float,
    private val bounceDurationMs: Long = PullUpSheetParkBounceDurationMs,
) {
    val offsetPx = Animatable(0f)

    private var runningBounce: Job? = null
    /**
     * Each run and each cancel increments this counter, so a run stops once the counter no longer
     * matches the token it took.
     */
    private var activeBounceToken = 0

    suspend fun runDecayingBallParkBounce() {
        // Taking a new token makes any earlier run stop at its next check after an animateTo
        // returns.
        val token = ++activeBounceToken
        offsetPx.stop()
        offsetPx.snapTo(0f)

        // At 30px the amplitudes are 30, 18.6, 11.5, 7.1, 4.4 and 2.8, which reaches the cap of
        // six cycles.
        val amplitudes = buildBounceAmplitudes()
        if (amplitudes.isEmpty()) return
        val totalAmplitude = amplitudes.sum()
        // The last cycle takes whatever time is left, so rounding losses stay inside the total
        // duration.
        var remainingMs = bounceDurationMs.toInt()

        amplitudes.forEachIndexed { index, amplitude ->
            val cycleMs =
                if (index == amplitudes.lastIndex) {
                    // If the earlier cycles used up more than the total duration, the remainder is
                    // negative and is raised to 48ms.
                    remainingMs.coerceAtLeast(48)
                } else {
                    (bounceDurationMs * (amplitude / totalAmplitude)).toInt().coerceAtLeast(48).also {
                        remainingMs -= it
                    }
                }
            var compressMs = (cycleMs * ParkBounceCompressShare).toInt().coerceAtLeast(16)
            var liftMs = (cycleMs * ParkBounceLiftShare).toInt().coerceAtLeast(16)
            var settleMs = cycleMs - compressMs - liftMs
            // Keep the settle phase at 16ms or more by shortening compress and lift evenly.
            if (settleMs < 16) {
                // For a 48ms cycle: compress 16, lift 18 and settle 14, so the overflow is 2;
                // compress becomes 15, lift 17 and settle 16.
                val overflow = compressMs + liftMs + 16 - cycleMs
                if (overflow > 0) {
                    val half = overflow / 2
                    compressMs = (compressMs - half).coerceAtLeast(12)
                    liftMs = (liftMs - half).coerceAtLeast(12)
                }
                settleMs = 16
            }

            offsetPx.animateTo(
                targetValue = amplitude,
                animationSpec = tween(compressMs, easing = FastOutSlowInEasing),
            )
            // Stops without resetting, because a newer run or a cancel now owns the offset.
            if (token != activeBounceToken) return
            offsetPx.animateTo(
                targetValue = -amplitude * ParkBallUpwardFactor,
                animationSpec = tween(liftMs, easing = FastOutSlowInEasing),
            )
            if (token != activeBounceToken) return
            offsetPx.animateTo(
                targetValue = 0f,
                animationSpec = tween(settleMs, easing = FastOutSlowInEasing),
            )
            if (token != activeBounceToken) return
        }
        // Snaps to exactly zero in case the last tween ended slightly off zero.
        if (token == activeBounceToken) offsetPx.snapTo(0f)
    }

    private fun buildBounceAmplitudes(): List<Float> {
        val amplitudes = mutableListOf<Float>()
        var amplitude = initialAmplitudePx
        // Multiplying by 0.62 each time gives a geometric series that ends at the minimum travel
        // or at six entries.
        while (amplitude >= ParkBallMinTravelPx && amplitudes.size < ParkBallMaxCycles) {
            amplitudes += amplitude
            amplitude *= ParkBallEnergyRetention
        }
        return amplitudes
    }

    /**
     * Incrementing the token makes any run in progress return after its current tween finishes.
     */
    fun cancelBounce() {
        activeBounceToken++
        runningBounce?.cancel()
        runningBounce = null
    }
}
