/*
 * Turns a horizontal drag into previous/next navigation and offers the same callbacks as
 * accessibility actions. A semantics block registers one custom action per non-null callback, and
 * a pointerInput block sums drag deltas and fires at most one callback when the drag ends; both do
 * nothing when enabled is false.
 */
package uk.velmeno.companion.core.ui.gesture

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * Horizontal swipe between the host screen and its previous/next neighbouring item.
 *
 * Swipe left moves to the **next** item, swipe right moves to the **previous** item.
 */
fun Modifier.horizontalNeighborSwipe(
    onSwipeToPrevious: (() -> Unit)?,
    onSwipeToNext: (() -> Unit)?,
    enabled: Boolean = true,
): Modifier = composed {
    // The swipe distance in pixels depends on screen density; at density 2.0 it is 112px.
    val thresholdPx = with(LocalDensity.current) { 56.dp.toPx() }
    semantics {
        if (enabled) {
            val actions = buildList {
                onSwipeToPrevious?.let {
                    add(
                        CustomAccessibilityAction("Previous aircraft") {
                            it()
                            true
                        },
                    )
                }
                onSwipeToNext?.let {
                    add(
                        CustomAccessibilityAction("Next aircraft") {
                            it()
                            true
                        },
                    )
                }
            }
            // Leaves customActions unset when both callbacks are null.
            if (actions.isNotEmpty()) {
                customActions = actions
            }
        }
    }.pointerInput(enabled, onSwipeToPrevious, onSwipeToNext, thresholdPx) {
        // The pointerInput keys restart this block when any of them changes, so toggling enabled
        // starts or stops gesture detection.
        if (!enabled) return@pointerInput
        var dragTotalPx = 0f
        detectHorizontalDragGestures(
            onDragStart = { dragTotalPx = 0f },
            onDragEnd = {
                when {
                    // Leftward drags sum to negative values; with a 112px threshold, a total of
                    // -130px calls next, while -50px calls nothing.
                    dragTotalPx <= -thresholdPx -> onSwipeToNext?.invoke()
                    dragTotalPx >= thresholdPx -> onSwipeToPrevious?.invoke()
                }
                dragTotalPx = 0f
            },
            onHorizontalDrag = { _, dragAmountPx ->
                dragTotalPx += dragAmountPx
            },
        )
    }
}
