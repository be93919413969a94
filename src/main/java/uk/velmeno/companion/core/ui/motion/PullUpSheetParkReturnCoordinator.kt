/*
 * Runs one return-to-park sequence on a caller's scope: a timed drop of travelOffsetPx, a bounce
 * handed to bounceState, then sheetState.hide(). allowHiddenTransition, which shouldConfirmHidden
 * reports, is true only while that hide call is suspended. The mutex keeps runs from overlapping,
 * and the finally block resets both offsets to zero even when a run is cancelled.
 */
package uk.velmeno.companion.core.ui.motion

import android.os.SystemClock
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Coordinates the park-return path:
 *
 *  1. **Drop** — sheet translated down by [parkTravelPx] over at least
 *     [minTravelMs].
 *  2. **Decaying ball** — bounce owned by [bounceState].
 *
 * Calls [SheetState.hide] only with [allowHiddenTransition] true.
 *
 * [cancelReturn] stops the timeline and cancels any running bounce.
 */
@OptIn(ExperimentalMaterial3Api::class)
class PullUpSheetParkReturnCoordinator(
    private val bounceState: PullUpSheetParkBounceState,
    private val parkTravelPx: Float,
    private val minTravelMs: Long = 1_200L,
) {
    val travelOffsetPx: Animatable<Float, AnimationVector1D> = Animatable(0f)
    var allowHiddenTransition by mutableStateOf(false)
        private set

    private val mutex = Mutex()
    private var returnJob: Job? = null

    val isReturning: Boolean
        get() = returnJob?.isActive == true

    fun shouldConfirmHidden(): Boolean = allowHiddenTransition

    fun beginReturnToPark(
        scope: CoroutineScope,
        sheetState: SheetState,
        onParked: () -> Unit,
    ) {
        // A call made while a run is still active is ignored rather than restarting the drop.
        if (isReturning) return
        returnJob = scope.launch {
            mutex.withLock {
                try {
                    runReturnToPark(sheetState, onParked)
                } finally {
                    // A cancelled drop or bounce leaves neither offset partway down.
                    withContext(NonCancellable) {
                        travelOffsetPx.snapTo(0f)
                        bounceState.offsetPx.snapTo(0f)
                    }
                }
            }
        }
    }

    fun cancelReturn() {
        returnJob?.cancel()
        // Clearing the job makes isReturning false at once, while the mutex still holds a new run
        // until the cancelled one's offset reset finishes.
        returnJob = null
        allowHiddenTransition = false
        bounceState.cancelBounce()
    }

    private suspend fun runReturnToPark(
        sheetState: SheetState,
        onParked: () -> Unit,
    ) {
        // Stops any leftover bounce or drop so each drop starts from zero.
        bounceState.cancelBounce()
        travelOffsetPx.stop()
        travelOffsetPx.snapTo(0f)

        val dropAnimationStart = SystemClock.elapsedRealtime()
        travelOffsetPx.animateTo(
            targetValue = parkTravelPx,
            animationSpec = tween(
                durationMillis = minTravelMs.toInt(),
                easing = FastOutSlowInEasing,
            ),
        )
        // Hold the drop until at least minTravelMs has elapsed.
        val dropAnimationMs = SystemClock.elapsedRealtime() - dropAnimationStart
        // With minTravelMs 1,200, an animation that returns after 1,150 ms adds a 50 ms wait; one
        // that took 1,300 ms coerces to 0 and skips the delay.
        val remainingDropMs =
            (minTravelMs - dropAnimationMs).coerceAtLeast(0L)
        if (remainingDropMs > 0L) {
            delay(remainingDropMs)
        }

        bounceState.runDecayingBallParkBounce()

        // The flag is lowered in finally, so it goes back to false even if hide is cancelled or
        // throws.
        allowHiddenTransition = true
        try {
            sheetState.hide()
        } finally {
            allowHiddenTransition = false
        }

        // The drop offset is cleared only after hide returns, and onParked runs last.
        travelOffsetPx.snapTo(0f)
        onParked()
    }
}
