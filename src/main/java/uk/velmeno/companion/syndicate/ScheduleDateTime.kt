/*
 * Turns booking form fields (a date as epoch millis plus an hour and minute) into ISO instants in
 * the device zone and checks whether a start is already past. It also places "now" on the diary
 * track and proposes default start and end fields for a new booking. Both past checks build on
 * bookingInstantIso, and they return false rather than throwing when the date or the text cannot
 * be read.
 */
package uk.velmeno.companion.syndicate

import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import uk.velmeno.companion.core.ui.components.localDateFromMillis
import uk.velmeno.companion.core.ui.components.millisFromLocalDate
import uk.velmeno.companion.data.scheduling.ScheduleDiaryWindow

const val BOOKING_START_PAST_ERROR = "Start time cannot be in the past."

/**
 * Hour and minute are clamped, so hour 25 becomes 23 and minute -4 becomes 0; ZonedDateTime.of
 * moves a time inside a daylight-saving gap forward by the gap length.
 */
fun bookingInstantIso(dateMillis: Long?, hour: Int, minute: Int): String? {
    val date = localDateFromMillis(dateMillis) ?: return null
    return ZonedDateTime.of(
        date,
        LocalTime.of(hour.coerceIn(0, 23), minute.coerceIn(0, 59)),
        ZoneId.systemDefault(),
    ).toInstant().toString()
}

fun isBookingStartInPast(
    dateMillis: Long?,
    hour: Int,
    minute: Int,
    clock: Instant = Instant.now(),
): Boolean {
    val startIso = bookingInstantIso(dateMillis, hour, minute) ?: return false
    return isBookingStartInPast(startIso, clock)
}

fun isBookingStartInPast(
    startIso: String,
    clock: Instant = Instant.now(),
): Boolean {
    // Text that fails to parse counts as not past, so no error is shown for it, and a start
    // exactly equal to the clock is not past either.
    val start = runCatching { Instant.parse(startIso) }.getOrNull() ?: return false
    return start.isBefore(clock)
}

/**
 * 0–1 position of [nowMs] within the diary window when [dateMillis] is today.
 * Null on other days, if [nowMs] falls outside the track, or if the window is empty.
 */
fun scheduleNowTrackRatio(
    dateMillis: Long?,
    window: ScheduleDiaryWindow,
    nowMs: Long = System.currentTimeMillis(),
): Float? {
    val date = localDateFromMillis(dateMillis) ?: return null
    // Today is judged in the window's zone, which can differ from the system zone used for the
    // date fields.
    if (date != LocalDate.now(window.zoneId)) return null
    if (nowMs < window.startMs || nowMs > window.endMs) return null
    val span = (window.endMs - window.startMs).toFloat()
    // Guards against dividing by zero when start equals end; for example, a window from 08:00 to
    // 20:00 with now at 14:00 gives 0.5.
    if (span <= 0f) return null
    return (nowMs - window.startMs) / span
}

/** Local wall time for diary "now" (24h), using the window's zone. */
fun scheduleNowTimeLabel(
    window: ScheduleDiaryWindow,
    nowMs: Long = System.currentTimeMillis(),
): String {
    val local = Instant.ofEpochMilli(nowMs).atZone(window.zoneId).toLocalTime()
    return DateTimeFormatter.ofPattern("HH:mm").format(local)
}

fun defaultBookingWindow(): BookingTimeDefaults {
    // Rounds up to the next whole hour, so at 10:37 the start is 11:00 and the end is 13:00; from
    // 22:00 onward the end rolls onto the next day's date.
    val start = ZonedDateTime.now(ZoneId.systemDefault())
        .withMinute(0)
        .withSecond(0)
        .withNano(0)
        .plusHours(1)
    val end = start.plusHours(2)
    return BookingTimeDefaults(
        startDateMillis = millisFromLocalDate(start.toLocalDate()),
        startHour = start.hour,
        startMinute = roundMinuteDown(start.minute),
        endDateMillis = millisFromLocalDate(end.toLocalDate()),
        endHour = end.hour,
        endMinute = roundMinuteDown(end.minute),
    )
}

/**
 * Integer division floors a non-negative minute to the step, so 37 becomes 35.
 */
private fun roundMinuteDown(minute: Int, step: Int = 5): Int =
    (minute / step) * step
