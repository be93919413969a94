/*
 * Converts between positions on a horizontal day track, minutes from the diary window's start, and
 * instants, snapping to 15-minute steps. A touch x becomes a ratio from 0 to 1, then minutes, then
 * a snapped zoned time. snappedRangeFromTrackRatios and defaultClickRangeAtRatio turn that time
 * into an Instant range clamped to the window. The same window places event segments as fractions
 * of the track and tests ranges for overlap. Each event's ISO strings are parsed on every call;
 * text that fails to parse yields null or false, so that event is skipped rather than thrown.
 */
package uk.velmeno.companion.syndicate

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import uk.velmeno.companion.core.ui.components.millisFromLocalDate
import uk.velmeno.companion.data.scheduling.ScheduleDaylightWindow
import uk.velmeno.companion.data.scheduling.ScheduleDiaryWindow
import kotlin.math.roundToInt

internal const val SCHEDULE_TRACK_DRAG_THRESHOLD_PX = 6f

internal fun trackRatioFromX(x: Float, trackWidthPx: Float): Float {
    // A zero or negative width, such as before layout, gives 0 instead of dividing by zero.
    if (trackWidthPx <= 0f) return 0f
    return (x / trackWidthPx).coerceIn(0f, 1f)
}

/**
 * Scales linearly: if windowDurationMinutes returns 720, a ratio of 0.5 gives 360.
 */
internal fun minutesFromTrackRatio(
    ratio: Float,
    window: ScheduleDiaryWindow,
): Float = ratio * ScheduleDaylightWindow.windowDurationMinutes(window)

internal fun snapScheduleMinute(
    minuteOfDay: Int,
    window: ScheduleDiaryWindow,
    step: Int = 15,
): Int {
    val windowStartMinuteOfDay = windowStartMinuteOfDay(window)
    val windowEndMinuteOfDay = windowEndMinuteOfDay(window)
    // Integer division floors to the step: 487 with step 15 gives 480. The result is then clamped
    // between the window's start and end minute-of-day in its zone.
    return (minuteOfDay / step * step)
        .coerceIn(windowStartMinuteOfDay, windowEndMinuteOfDay)
}

private fun windowStartMinuteOfDay(window: ScheduleDiaryWindow): Int {
    val start = Instant.ofEpochMilli(window.startMs).atZone(window.zoneId)
    return start.hour * 60 + start.minute
}

private fun windowEndMinuteOfDay(window: ScheduleDiaryWindow): Int {
    val end = Instant.ofEpochMilli(window.endMs).atZone(window.zoneId)
    return end.hour * 60 + end.minute
}

internal fun zonedFromWindowOffset(
    window: ScheduleDiaryWindow,
    minutesFromStart: Float,
): ZonedDateTime {
    // The offset is rounded to the nearest step, not floored as snapScheduleMinute does.
    val snappedMinutes = snapTrackMinutes(minutesFromStart)
    return Instant.ofEpochMilli(window.startMs + (snappedMinutes * 60_000L))
        .atZone(window.zoneId)
}

/**
 * roundToInt rounds halves up, so 22.4 gives 15 and 7.5 gives 15. Negative offsets become 0.
 */
private fun snapTrackMinutes(
    minutes: Float,
    stepMinutes: Int = 15,
): Int = maxOf(
    0,
    (minutes / stepMinutes).roundToInt() * stepMinutes,
)

internal fun snappedRangeFromTrackRatios(
    window: ScheduleDiaryWindow,
    ratioA: Float,
    ratioB: Float,
): Pair<Instant, Instant>? {
    // Taking min and max makes the range the same whichever way the drag went.
    val start = zonedFromWindowOffset(window, minOf(
        minutesFromTrackRatio(ratioA, window),
        minutesFromTrackRatio(ratioB, window),
    ))
    val end = zonedFromWindowOffset(window, maxOf(
        minutesFromTrackRatio(ratioA, window),
        minutesFromTrackRatio(ratioB, window),
    ))
    val startMs = start.toInstant().toEpochMilli().coerceAtLeast(window.startMs)
    val endMs = end.toInstant().toEpochMilli().coerceAtMost(window.endMs)
    // Stretch short picks to at least 15 minutes, still within the window.
    val adjustedEnd = when {
        // A tap-sized drag with start and end both at 09:00 becomes 09:00–09:15. The stretched end
        // still cannot pass the window end.
        endMs - startMs < 900_000L -> (
            startMs + 900_000L
        ).coerceAtMost(window.endMs)
        else -> endMs
    }
    // Returns null when the start has clamped to the window end, leaving no span.
    if (adjustedEnd <= startMs) return null
    return Instant.ofEpochMilli(startMs) to Instant.ofEpochMilli(adjustedEnd)
}

internal fun defaultClickRangeAtRatio(
    window: ScheduleDiaryWindow,
    ratio: Float,
): Pair<Instant, Instant> {
    val snappedStart = zonedFromWindowOffset(window, minutesFromTrackRatio(ratio, window))
    // Keep at least 15 minutes before the window end so the range is never empty.
    val start = Instant.ofEpochMilli(
        snappedStart.toInstant().toEpochMilli()
            .coerceAtMost(window.endMs - 900_000L)
            .coerceAtLeast(window.startMs),
    ).atZone(window.zoneId)
    // The default pick is two hours. Example: with a window ending at 18:00, a tap at 17:00 ends
    // at 18:00, not 19:00.
    val end = start.plusHours(2)
    val endClamped = if (end.toInstant().isAfter(Instant.ofEpochMilli(window.endMs))) {
        Instant.ofEpochMilli(window.endMs)
    } else {
        end.toInstant()
    }
    return start.toInstant() to endClamped
}

internal fun eventGridPosition(
    startAtIso: String,
    endAtIso: String,
    window: ScheduleDiaryWindow,
): Pair<Float, Float>? {
    val start = runCatching { Instant.parse(startAtIso).toEpochMilli() }.getOrNull() ?: return null
    val end = runCatching { Instant.parse(endAtIso).toEpochMilli() }.getOrNull() ?: return null
    val dayStart = window.startMs
    val dayEnd = window.endMs
    // An event ending exactly at the window start, or starting exactly at its end, is not placed.
    if (end <= dayStart || start >= dayEnd) return null
    val clampedStart = start.coerceAtLeast(dayStart)
    val clampedEnd = end.coerceAtMost(dayEnd)
    val totalMs = (dayEnd - dayStart).toFloat()
    // Example: with a 06:00–18:00 window and an event from 09:00 to 12:00, col is 0.25 and span is
    // 0.25. An event starting before 06:00 is clipped, so its col is 0.
    val col = (clampedStart - dayStart) / totalMs
    val span = (clampedEnd - clampedStart) / totalMs
    // An event whose end is not after its start is not drawn.
    if (span <= 0f) return null
    return col to span
}

internal fun instantOverlapsDiaryDay(
    startAtIso: String,
    endAtIso: String,
    window: ScheduleDiaryWindow,
): Boolean {
    val start = runCatching { Instant.parse(startAtIso).toEpochMilli() }.getOrNull() ?: return false
    val end = runCatching { Instant.parse(endAtIso).toEpochMilli() }.getOrNull() ?: return false
    // Edges that only touch do not count as overlapping.
    return end > window.startMs && start < window.endMs
}

internal fun instantRangesOverlap(
    rangeStart: Instant,
    rangeEnd: Instant,
    eventStartIso: String,
    eventEndIso: String,
): Boolean {
    val eventStart = runCatching { Instant.parse(eventStartIso) }.getOrNull() ?: return false
    val eventEnd = runCatching { Instant.parse(eventEndIso) }.getOrNull() ?: return false
    // Strict comparisons let a new range start exactly where an event ends.
    return rangeStart.isBefore(eventEnd) && rangeEnd.isAfter(eventStart)
}

/**
 * Only bookings count; blocks are skipped when checking the picked range.
 */
internal fun pickedRangeOverlapsExistingReservation(
    events: List<ScheduleDiaryEventUi>,
    rangeStart: Instant,
    rangeEnd: Instant,
): Boolean = events.asSequence()
    .filter { !it.isBlock }
    .any { event ->
        instantRangesOverlap(rangeStart, rangeEnd, event.startAt, event.endAt)
    }

internal fun bookingFieldsFromInstant(
    iso: String,
    zone: ZoneId = ZoneId.systemDefault(),
): Triple<Long?, Int, Int>? {
    val instant = runCatching { Instant.parse(iso) }.getOrNull() ?: return null
    val zoned = instant.atZone(zone)
    // The zone defaults to the device zone, which may differ from the diary window's zoneId.
    return Triple(
        millisFromLocalDate(zoned.toLocalDate()),
        zoned.hour,
        zoned.minute,
    )
}
