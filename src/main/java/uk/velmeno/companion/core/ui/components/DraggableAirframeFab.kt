/*
 * Shows a fixed-size floating button that the user can drag around inside a maxWidth by maxHeight
 * area, and reports where it was dropped. Its position lives in two remembered float states. They
 * start from savedOffset, or from a default near the top-right corner, and are clamped again
 * whenever savedOffset or the area size changes. Dragging moves the button, keeping it inside the
 * area, and hands the final position to onOffsetCommitted. A flag shared by two pointer handlers
 * and the click callback stops the release at the end of a real drag from also counting as a
 * click.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import uk.velmeno.companion.core.common.FabOffset

@Composable
fun DraggableAirframeFab(
    maxWidth: Dp,
    maxHeight: Dp,
    savedOffset: FabOffset?,
    onOffsetCommitted: (FabOffset) -> Unit,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val touchSlop = LocalViewConfiguration.current.touchSlop
    val fabSizePx = with(density) { FabSize.toPx() }
    val marginPx = with(density) { FabMargin.toPx() }
    val maxWidthPx = with(density) { maxWidth.toPx() }
    val maxHeightPx = with(density) { maxHeight.toPx() }

    // Keyed only on the area size, so a new savedOffset does not recreate these states; the
    // LaunchedEffect below writes that case into them.
    val offsetX = remember(maxWidthPx, maxHeightPx) {
        mutableFloatStateOf(
            (savedOffset ?: defaultOffset(
                maxWidthPx = maxWidthPx,
                fabSizePx = fabSizePx,
                marginPx = marginPx,
                maxHeightPx = maxHeightPx,
            )).x,
        )
    }
    val offsetY = remember(maxWidthPx, maxHeightPx) {
        mutableFloatStateOf(
            (savedOffset ?: defaultOffset(
                maxWidthPx = maxWidthPx,
                fabSizePx = fabSizePx,
                marginPx = marginPx,
                maxHeightPx = maxHeightPx,
            )).y,
        )
    }
    // Set when a drag went past the touch slop, so the release is not treated as a click.
    val suppressClick = remember { mutableStateOf(false) }

    // Reapplies the target position, clamped, whenever it or the bounds change, so a stored offset
    // from a larger screen cannot leave the button outside the area.
    LaunchedEffect(savedOffset, maxWidthPx, maxHeightPx) {
        val target = savedOffset ?: defaultOffset(
            maxWidthPx = maxWidthPx,
            fabSizePx = fabSizePx,
            marginPx = marginPx,
            maxHeightPx = maxHeightPx,
        )
        val bounded = clampOffset(
            maxWidthPx = maxWidthPx,
            fabSizePx = fabSizePx,
            maxHeightPx = maxHeightPx,
            x = target.x,
            y = target.y,
        )
        offsetX.floatValue = bounded.x
        offsetY.floatValue = bounded.y
    }

    Box(
        modifier = modifier
            .offset {
                // Reading the states inside this lambda moves the button at the layout step,
                // without recomposing the composable.
                IntOffset(
                    x = offsetX.floatValue.roundToInt(),
                    y = offsetY.floatValue.roundToInt(),
                )
            }
            .size(FabSize)
            .pointerInput(Unit) {
                // Each new press starts with clicks allowed; a drag past the slop sets the flag again.
                awaitEachGesture {
                    // Listens on the Initial pass and accepts consumed events, so the flag is
                    // reset on every press before the drag handler below sees that press.
                    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
                    suppressClick.value = false
                }
            }
            .pointerInput(maxWidthPx, maxHeightPx, touchSlop) {
                // Total path length of the current drag. With a slop of 8 px, three 3 px moves sum
                // to 9 and suppress the click.
                var dragDistance = 0f
                // onDragEnd commits the position after any drag, even one too short to suppress
                // the click.
                detectDragGestures(
                    onDragStart = {
                        dragDistance = 0f
                        suppressClick.value = false
                    },
                    onDragEnd = {
                        suppressClick.value = dragDistance > touchSlop
                        onOffsetCommitted(
                            FabOffset(
                                x = offsetX.floatValue,
                                y = offsetY.floatValue,
                            ),
                        )
                    },
                    onDragCancel = {
                        suppressClick.value = false
                    },
                    onDrag = { change, dragAmount ->
                        change.consume()
                        dragDistance += dragAmount.getDistance()
                        val next = clampOffset(
                            maxWidthPx = maxWidthPx,
                            fabSizePx = fabSizePx,
                            maxHeightPx = maxHeightPx,
                            x = offsetX.floatValue + dragAmount.x,
                            y = offsetY.floatValue + dragAmount.y,
                        )
                        offsetX.floatValue = next.x
                        offsetY.floatValue = next.y
                    },
                )
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The click is forwarded only when the last gesture was not a drag past the slop.
        AirframeFab(
            onClick = {
                if (!suppressClick.value) onClick()
            },
            modifier = Modifier.fillMaxSize(),
            content = content,
        )
    }
}

/**
 * Keeps the button's top-left corner between 0 and area size minus button size. If the area is
 * smaller than the button, the upper bound becomes 0 and the offset is pinned to 0.
 */
private fun clampOffset(
    maxWidthPx: Float,
    fabSizePx: Float,
    maxHeightPx: Float,
    x: Float,
    y: Float,
): FabOffset {
    val maxX = (maxWidthPx - fabSizePx).coerceAtLeast(0f)
    val maxY = (maxHeightPx - fabSizePx).coerceAtLeast(0f)
    return FabOffset(
        x = x.coerceIn(0f, maxX),
        y = y.coerceIn(0f, maxY),
    )
}

/**
 * For a 360 px wide area with a 34.58 px button and a 16 px margin, x = 360 - 34.58 - 16 = 309.42
 * and y = 16. For a 40 px area, x is first raised from -10.58 to 16, then clamped down to 5.42.
 */
private fun defaultOffset(
    maxWidthPx: Float,
    fabSizePx: Float,
    marginPx: Float,
    maxHeightPx: Float,
): FabOffset =
    clampOffset(
        maxWidthPx = maxWidthPx,
        fabSizePx = fabSizePx,
        maxHeightPx = maxHeightPx,
        x = (maxWidthPx - fabSizePx - marginPx).coerceAtLeast(marginPx),
        y = marginPx,
    )

/**
 * Drag bounds and the default position are computed from this size, so it must match the size
 * applied to the Box.
 */
private val FabSize = 34.58.dp
private val FabMargin = 16.dp
