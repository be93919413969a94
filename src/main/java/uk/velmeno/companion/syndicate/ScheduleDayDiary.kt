/*
 * Draws a one-day booking diary: a date field and captions above a grid with one row per aircraft,
 * each row split into an identity cell and a timeline track sized at 52dp per whole hour of the
 * diary window. Everything placed on the track (hour markers, the current-time line, events, the
 * drag selection) is a fraction from 0 to 1 of the track width, multiplied by the width that
 * BoxWithConstraints measures. A 30-second ticker recomputes the current-time fraction, which the
 * header and every track row draw as a crit-coloured line. Each track row passes its pointer input
 * to scheduleDiaryTrackPointerHandler, shares a remembered drag range with it, and reports picked
 * slots upward with the row's aircraft id and registration added.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlinx.coroutines.delay
import uk.velmeno.companion.core.ui.components.AirframeDateField
import uk.velmeno.companion.core.ui.components.PortraitImage
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors
import uk.velmeno.companion.data.scheduling.ScheduleDaylightWindow
import uk.velmeno.companion.data.scheduling.ScheduleDiaryWindow

/**
 * Width of the identity column on the left of the grid.
 */
private val ScheduleDiaryResourceColumnWidth = 96.dp

/**
 * Width given to each whole hour of the window; the track width and the hour grid both depend on
 * it.
 */
private val ScheduleDiaryHourColumnWidth = 52.dp

/**
 * Used by both the blank corner box and the hour header, so the first aircraft row starts at the
 * same height on both sides.
 */
private val ScheduleDiaryHeaderHeight = 56.dp

/**
 * Applied to both the identity cells and the track rows, so each aircraft's two halves stay level.
 */
private val ScheduleDiaryRowHeight = 60.dp

/**
 * Uses integer division, so a partial hour is dropped. For example, a 450-minute window gives 7
 * hours and 364dp, and any window under 60 minutes is clamped to 1 hour (52dp).
 */
private fun scheduleDiaryTrackWidth(window: ScheduleDiaryWindow): Dp {
    val hourCount = max(1, (ScheduleDaylightWindow.windowDurationMinutes(window) / 60))
    return ScheduleDiaryHourColumnWidth * hourCount
}

/**
 * Day-at-a-glance timeline.
 * Aircraft identity column stays fixed while the hour tracks scroll horizontally.
 */
@Composable
fun ScheduleDayDiary(
    dateMillis: Long?,
    rows: List<ScheduleDiaryRowUi>,
    diaryWindow: ScheduleDiaryWindow,
    hourMarkers: List<Pair<Float, String>>,
    daylightCaption: String?,
    canBook: Boolean,
    onDateChange: (Long) -> Unit,
    onSlotPicked: (aircraftId: String, reg: String, startIso: String, endIso: String) -> Unit,
    onExistingReservationTapped: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    val trackScrollState = rememberScrollState()
    // Holds the clock reading that drives the current-time line; it is the key for both values
    // below.
    val nowTick =
        remember { androidx.compose.runtime.mutableStateOf(System.currentTimeMillis()) }
    // Keyed on Unit, so the loop starts once and runs until the diary leaves composition, which
    // cancels the delay. The line can therefore lag real time by up to 30 seconds.
    LaunchedEffect(Unit) {
        while (true) {
            delay(30_000L)
            nowTick.value = System.currentTimeMillis()
        }
    }
    // A null result from scheduleNowTrackRatio hides the current-time line in both the header and
    // the rows.
    val nowRatio =
        remember(dateMillis, diaryWindow, nowTick.value) {
            scheduleNowTrackRatio(dateMillis, diaryWindow, nowTick.value)
        }
    // A label is only formatted when there is a line for it to sit on.
    val nowLabel =
        remember(nowRatio, diaryWindow, nowTick.value) {
            nowRatio?.let { scheduleNowTimeLabel(diaryWindow, nowTick.value) }
        }
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "Drag on a time slot, or tap for a 2-hour booking window.",
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        AirframeDateField(
            label = "Diary day",
            dateMillis = dateMillis,
            onDateSelected = onDateChange,
            enabled = true,
        )
        daylightCaption?.let { caption ->
            Text(
                caption,
                color = colors.muted,
                style = AirframeTheme.typography.caption,
            )
        }
        if (rows.isEmpty()) {
            Text(
                "No aircraft rows yet. Pull to sync on the home tab, or enable scheduling for your fleet on the web register.",
                color = colors.muted,
                style = AirframeTheme.typography.caption,
            )
        }
        // horizontalScroll is on the track column only, so the identity column stays fixed while
        // the tracks scroll. Clipping comes before the border, so the rounded corners also trim
        // the scrolled content.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, colors.line, RoundedCornerShape(12.dp))
                    .background(colors.surface),
        ) {
            // The blank box at the top has the header's height, so each identity cell below lines
            // up with its track row.
            Column(modifier = Modifier.width(ScheduleDiaryResourceColumnWidth)) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(ScheduleDiaryHeaderHeight)
                        .background(colors.surface2),
                )
                rows.forEach { row ->
                    ScheduleDiaryResourceCell(row, Modifier.height(ScheduleDiaryRowHeight))
                }
            }
            // The fixed track width is what the header and rows measure through maxWidth. A longer
            // window makes the track wider, not the hours narrower.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .horizontalScroll(trackScrollState)
                        .width(scheduleDiaryTrackWidth(diaryWindow)),
            ) {
                ScheduleDiaryHourHeader(hourMarkers, nowRatio, nowLabel)
                rows.forEach { row ->
                    ScheduleDiaryTrackRow(
                        row = row,
                        window = diaryWindow,
                        canBook = canBook,
                        nowRatio = nowRatio,
                        onSlotPicked = { startIso, endIso ->
                            onSlotPicked(row.aircraftId, row.reg, startIso, endIso)
                        },
                        onExistingReservationTapped = onExistingReservationTapped,
                        modifier = Modifier.fillMaxWidth().height(ScheduleDiaryRowHeight),
                    )
                }
            }
        }
    }
}

@Composable
private fun ScheduleDiaryResourceCell(
    row: ScheduleDiaryRowUi,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .background(colors.surface)
                .padding(horizontal = 8.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A blank photoUri shows a placeholder box of the same 44dp size, so registrations stay in
        // line from row to row.
        if (row.photoUri.isNotBlank()) {
            PortraitImage(
                uri = row.photoUri,
                contentDescription = row.reg,
                modifier = Modifier.width(44.dp).height(44.dp),
            )
        } else {
            Box(
                Modifier
                    .width(44.dp)
                    .height(44.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(colors.surface2)
                    .border(1.dp, colors.line, RoundedCornerShape(8.dp)),
            )
        }
        Text(
            row.reg,
            color = colors.ink,
            style = AirframeTheme.typography.mono,
            maxLines = 1,
        )
    }
}

@Composable
private fun ScheduleDiaryHourHeader(
    hourMarkers: List<Pair<Float, String>>,
    nowRatio: Float?,
    nowLabel: String?,
) {
    val colors = AirframeTheme.colors
    val labelStyle =
        AirframeTheme.typography.mono.copy(
            fontSize = 12.sp,
            lineHeight = 16.sp,
        )
    BoxWithConstraints(
        Modifier
            .fillMaxWidth()
            .height(ScheduleDiaryHeaderHeight)
            .background(colors.surface2),
    ) {
        // Subtracting 1dp centres the 2dp line on the instant. Subtracting 20dp roughly centres
        // the pill label over it.
        nowRatio?.let { ratio ->
            Box(
                Modifier
                    .offset(x = maxWidth * ratio - 1.dp)
                    .width(2.dp)
                    .fillMaxHeight()
                    .background(colors.crit),
            )
            nowLabel?.let { label ->
                Text(
                    label,
                    modifier =
                        Modifier
                            .offset(x = maxWidth * ratio - 20.dp, y = 2.dp)
                            .background(colors.crit, RoundedCornerShape(999.dp))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = colors.canvas,
                    style = labelStyle.copy(fontSize = 10.sp),
                )
            }
        }
        // Markers are composed after the now line, so they draw on top of it. Each label is about
        // 40dp wide and centred on its ratio, except near the edges, where it is pinned so it is
        // not cut off. On a 364dp track, a ratio of 0.5 gives 182 - 20 = 162dp, and a ratio of
        // 0.99 gives 364 - 40 = 324dp.
        hourMarkers.forEach { (ratio, label) ->
            val labelOffset =
                when {
                    ratio <= 0.02f -> 0.dp
                    ratio >= 0.98f -> maxWidth - 40.dp
                    else -> maxWidth * ratio - 20.dp
                }
            Text(
                label,
                modifier =
                    Modifier
                        .offset(x = labelOffset)
                        .padding(top = 8.dp),
                color = colors.ink,
                style = labelStyle,
            )
        }
    }
}

@Composable
private fun ScheduleDiaryHourColumnShell(
    index: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val colors = AirframeTheme.colors
    // Even and odd hours get different backgrounds, so neighbouring hours can be told apart.
    val cellBg = if (index % 2 == 0) colors.surface2 else colors.canvas.copy(alpha = 0.45f)
    Box(
        modifier
            .fillMaxHeight()
            .background(cellBg),
    ) {
        // A 1dp rule on the start edge marks where each hour begins.
        Box(
            Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(colors.line.copy(alpha = 0.9f))
                .align(Alignment.CenterStart),
        )
        content()
    }
}

@Composable
private fun ScheduleDiaryTrackRow(
    row: ScheduleDiaryRowUi,
    window: ScheduleDiaryWindow,
    canBook: Boolean,
    nowRatio: Float?,
    onSlotPicked: (startIso: String, endIso: String) -> Unit,
    onExistingReservationTapped: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    // The selection is stored as start and end fractions of the track. The remember keys reset it
    // to null when the aircraft or the window bounds change.
    val dragRange = remember(row.aircraftId, window.startMs, window.endMs) {
        mutableStateOf<Pair<Float, Float>?>(null)
    }
    val dragShape = RoundedCornerShape(6.dp)
    BoxWithConstraints(
        modifier
            .background(colors.surface)
            .pointerInput(canBook, window.startMs, window.endMs, row.aircraftId) {
                // The handler receives dragRange, the state this row draws as its selection
                // overlay.
                with(
                    ScheduleDiaryTrackRowDragHandler(
                        canBook = canBook,
                        draftRange = dragRange,
                        diaryWindow = window,
                        row = row,
                        onExistingReservationTapped = onExistingReservationTapped,
                        onSlotPicked = onSlotPicked,
                    ),
                ) { invoke() }
            },
    ) {
        // Drawing order is grid, now line, events, then the drag overlay on top. The now line
        // repeats in every row, so it runs through the whole grid.
        ScheduleDiaryHourGrid(window)
        nowRatio?.let { ratio ->
            Box(
                Modifier
                    .offset(x = maxWidth * ratio - 1.dp)
                    .width(2.dp)
                    .fillMaxHeight()
                    .background(colors.crit),
            )
        }
        row.events.forEach { event ->
            val pos = eventGridPosition(event.startAt, event.endAt, window) ?: return@forEach
            // Blocks use the Neutral tone and all other events use the Info tone.
            val eventColors = (if (event.isBlock) AirframeTone.Neutral else AirframeTone.Info).colors()
            Box(
                Modifier
                    .offset(x = maxWidth * pos.first)
                    .width(maxWidth * pos.second)
                    .fillMaxHeight()
                    .padding(horizontal = 1.dp, vertical = 6.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(eventColors.bg),
                contentAlignment = Alignment.CenterStart,
            ) {
                Column(modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)) {
                    Text(
                        event.label,
                        color = eventColors.fg,
                        style = AirframeTheme.typography.caption,
                        maxLines = 1,
                    )
                    event.sublabel?.let {
                        Text(
                            it,
                            color = eventColors.fg.copy(alpha = 0.85f),
                            style = AirframeTheme.typography.caption,
                            maxLines = 1,
                        )
                    }
                }
            }
        }
        // The width is end minus start, so the overlay only shows properly when start is at or
        // before end. On a 364dp track, the range (0.1, 0.3) draws from 36.4dp with a width of
        // 72.8dp.
        dragRange.value?.let { (start, end) ->
            Box(
                Modifier
                    .offset(x = maxWidth * start)
                    .width(maxWidth * (end - start))
                    .fillMaxHeight()
                    .padding(horizontal = 1.dp, vertical = 5.dp)
                    .clip(dragShape)
                    .background(colors.brand.copy(alpha = 0.38f))
                    .border(2.dp, colors.brand, dragShape),
            )
        }
    }
}

@Composable
private fun ScheduleDiaryHourGrid(window: ScheduleDiaryWindow) {
    AirframeTheme.colors
    // This is the same whole-hour count as scheduleDiaryTrackWidth, so each equally weighted
    // column comes out at 52dp wide, in line with the hour markers.
    val hourCount = max(1, (ScheduleDaylightWindow.windowDurationMinutes(window) / 60))
    Row(Modifier.fillMaxSize()) {
        repeat(hourCount) { index ->
            ScheduleDiaryHourColumnShell(
                index = index,
                modifier = Modifier.weight(1f),
            ) {}
        }
    }
}
