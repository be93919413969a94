/*
 * Renders a two-wheel hour and minute picker whose state lives with the caller: the current hour
 * and minute come in as parameters, and each wheel reports a new value through its callback as the
 * user scrolls. Each wheel is a LazyColumn of WHEEL_ITEM_COUNT rows that repeat the option list on
 * both sides of index centerOffset, so the wheel appears to wrap in both directions. One effect
 * scrolls the list when the passed-in selection changes, and another decodes the scroll position
 * back into a value. The caller must feed reported values back in for the wheel and the selection
 * to stay in step.
 */
package uk.velmeno.companion.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * An inline scroll-wheel time picker.
 *
 * Two [LazyColumn] wheels — hour (0..23) and minute (multiples of
 * [minuteStep]) — let the operator scroll the cursor onto a value.
 * The centred row is marked by a rounded background, and the
 * surrounding rows use muted text.
 */

private const val WHEEL_ITEM_COUNT = 500
private val wheelItemHeight = 40.dp
/**
 * Three rows tall, so one row shows above and one below the centred slot; this is why the index
 * maths below subtracts or adds one between the first visible row and the centred one.
 */
private val wheelVisibleHeight = wheelItemHeight * 3
private val wheelColumnWidth = 56.dp

@Composable
fun AirframeScrollTimePicker(
    hour: Int,
    minute: Int,
    onHourChange: (Int) -> Unit,
    onMinuteChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    minuteStep: Int = 5,
) {
    val colors = AirframeTheme.colors
    val typography = AirframeTheme.typography
    // Coercing the step to at least 1 keeps step() from throwing on zero or negative input; a step
    // of 5 yields 12 options (0, 5, …, 55), and a step of 7 yields 0, 7, …, 56.
    val minuteOptions = (0..59).step(minuteStep.coerceAtLeast(1)).toList()
    val hourOptions = (0..23).toList()

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "Time",
            style = typography.caption,
            color = colors.muted,
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(colors.surface2)
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            TimeWheelColumn(
                label = "Hour",
                values = hourOptions,
                selected = hour,
                onSelected = onHourChange,
            )
            Text(
                text = ":",
                style = typography.bodyStrong,
                color = colors.ink,
                modifier = Modifier.padding(horizontal = 4.dp),
            )
            TimeWheelColumn(
                label = "Min",
                values = minuteOptions,
                selected = minute,
                onSelected = onMinuteChange,
            )
        }
    }
}

@Composable
private fun TimeWheelColumn(
    label: String,
    values: List<Int>,
    selected: Int,
    onSelected: (Int) -> Unit,
) {
    // With no options there is nothing to show, and the floorMod calls below would divide by zero.
    if (values.isEmpty()) return
    val colors = AirframeTheme.colors
    val typography = AirframeTheme.typography
    // Repeat index centerOffset (250) holds values[0], index 250 + i holds values[i], and copies
    // of the list continue on either side.
    val centerOffset = WHEEL_ITEM_COUNT / 2
    // Start the wheel so that the selected value sits in the centred slot
    // of the middle of the repeated buffer (first visible row is one above).
    val selectedRepeatIndex = values.indexOf(selected).coerceAtLeast(0) + centerOffset - 1
    // For minute 30 with 12 options, indexOf gives 6, so the first visible row is 255 and the
    // centred row 256 shows 30; a selection missing from the list, such as minute 7, falls back to
    // index 0.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = selectedRepeatIndex)
    val flingBehavior = rememberSnapFlingBehavior(lazyListState = listState)

    // Sync external selection changes to the wheel.
    LaunchedEffect(selected, values) {
        val targetIndex = values.indexOf(selected).coerceAtLeast(0)
        val repeatedTarget = centerOffset + targetIndex - 1
        // Jumps only when needed; after the user settles on another copy of the list, for example
        // first visible row 267 decoding to 30, the returned selection re-keys this effect and the
        // wheel jumps back to row 255, showing the same value nearer the middle of the buffer.
        if (listState.firstVisibleItemIndex != repeatedTarget) {
            listState.scrollToItem(repeatedTarget)
        }
    }

    // Convert scroll position into the selected value as the wheel
    // settles. firstVisibleItemIndex is usually one slot above the
    // centred row, so add one before mapping through the repeated buffer.
    // The effect outlives recompositions, so it reads the latest selection and callback.
    val currentSelected = rememberUpdatedState(selected)
    val currentOnSelected = rememberUpdatedState(onSelected)
    LaunchedEffect(listState, values) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { first ->
                val decoded = values[(first - centerOffset + 1).floorMod(values.size)]
                // The flow emits the current index on start, so a selection missing from the list
                // is reported straight away as the first option; the comparison skips echoing a
                // value the caller already holds, such as right after the sync scroll above.
                if (decoded != currentSelected.value) currentOnSelected.value(decoded)
            }
    }

    Column(
        modifier = Modifier.width(wheelColumnWidth),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = label,
            style = typography.caption,
            color = colors.muted,
        )
        Box(
            modifier = Modifier
                .width(wheelColumnWidth)
                .height(wheelVisibleHeight),
            contentAlignment = Alignment.Center,
        ) {
            // Centred slot indicator.
            Box(
                modifier = Modifier
                    .width(wheelColumnWidth - 8.dp)
                    .height(wheelItemHeight)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colors.surface),
            )
            // Declared after the indicator Box so the rows draw on top of its background.
            LazyColumn(
                state = listState,
                flingBehavior = flingBehavior,
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.width(wheelColumnWidth),
            ) {
                items(WHEEL_ITEM_COUNT) { repeatIndex ->
                    val value = values[(repeatIndex - centerOffset).floorMod(values.size)]
                    // Every row holding the selected value is emphasised, not only the centred
                    // one; with at least three options, only the centred copy is on screen.
                    val isSelected = value == selected
                    Box(
                        modifier = Modifier
                            .width(wheelColumnWidth)
                            .height(wheelItemHeight),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = value.toString().padStart(2, '0'),
                            style = if (isSelected) typography.bodyStrong else typography.body,
                            color = if (isSelected) colors.ink else colors.muted,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

// Remainder that is never negative for a positive divisor.
private fun Int.floorMod(other: Int): Int {
    // For example, -1 % 24 is -1 in Kotlin, which becomes 23, so row 249 on the hour wheel shows
    // 23 above 00.
    val remainder = this % other
    return if (remainder < 0) remainder + other else remainder
}
