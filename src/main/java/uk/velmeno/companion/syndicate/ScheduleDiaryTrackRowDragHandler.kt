/*
 * Turns pointer input on one diary row into booking proposals. A tap proposes a default-length
 * range at the tap point. A drag writes a live draft range into the shared MutableState and, on
 * release, proposes the snapped range between the press point and the last position. Positions
 * become track ratios of the row width, and each proposed range is checked against the row's
 * events so that an overlap calls the existing-reservation callback instead of the slot callback.
 * The draft is cleared at every drag end or cancel.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import java.time.Instant
import kotlin.math.abs

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import uk.velmeno.companion.data.scheduling.ScheduleDiaryWindow

internal class ScheduleDiaryTrackRowDragHandler(
    private val canBook: Boolean,
    private val draftRange: MutableState<Pair<Float, Float>?>,
    private val diaryWindow: ScheduleDiaryWindow,
    private val row: ScheduleDiaryRowUi,
    private val onExistingReservationTapped: () -> Unit,
    private val onSlotPicked: (String, String) -> Unit,
) : PointerInputEventHandler {
    override suspend operator fun PointerInputScope.invoke() {
        // When booking is not allowed, no detectors are installed, so the row ignores touches
        // entirely.
        if (!canBook) return
        val scope = this
        var dragStartX = 0f
        var dragStartRatio = 0f
        var lastRatio = 0f
        var sawDrag = false
        // Constructor values are read into locals once per invocation, and the gesture lambdas
        // capture those locals.
        val draftState = draftRange
        val windowSnap = diaryWindow
        val rowSnap = row
        val onExisting = onExistingReservationTapped
        val onPicked = onSlotPicked
        fun offer(s: Instant, e: Instant) {
            // Overlapping any event on the row sends the user down the existing-reservation path,
            // and no slot is offered.
            if (pickedRangeOverlapsExistingReservation(rowSnap.events, s, e)) onExisting() else onPicked(s.toString(), e.toString())
        }
        // invoke stays suspended until both detectors finish; the tap detector runs in a launched
        // child so that both listen at the same time.
        coroutineScope {
            launch {
                scope.detectTapGestures(onTap = { offset ->
                    // A tap with no movement proposes the default range at the press point.
                    val (s, e) = defaultClickRangeAtRatio(windowSnap, trackRatioFromX(offset.x, scope.size.width.toFloat()))
                    offer(s, e)
                })
            }
            scope.detectDragGestures(
                onDragStart = { offset ->
                    dragStartX = offset.x
                    dragStartRatio = trackRatioFromX(offset.x, scope.size.width.toFloat())
                    lastRatio = dragStartRatio
                    sawDrag = false
                    draftState.value = null
                },
                onDragEnd = {
                    val pair = if (sawDrag) {
                        // Only a gesture that moved past the slop uses the dragged span; a press
                        // that barely moved falls back to the default range at the press point.
                        snappedRangeFromTrackRatios(windowSnap, dragStartRatio, lastRatio)
                    } else {
                        defaultClickRangeAtRatio(windowSnap, dragStartRatio)
                    }
                    draftState.value = null
                    if (pair != null) offer(pair.first, pair.second)
                },
                onDragCancel = {
                    draftState.value = null
                },
                onDrag = { change, _ ->
                    if (abs(change.position.x - dragStartX) >= dragTapSlopPx) {
                        // Once set, this stays true even if the finger comes back near where the
                        // press started.
                        sawDrag = true
                    }
                    lastRatio = trackRatioFromX(change.position.x, scope.size.width.toFloat())
                    val lo = minOf(dragStartRatio, lastRatio)
                    val hi = maxOf(dragStartRatio, lastRatio)
                    draftState.value = lo to hi
                },
            )
        }
    }
}

/** Horizontal movement in px from the press point beyond which a gesture counts as a drag, not a tap. */
private const val dragTapSlopPx = 6f
