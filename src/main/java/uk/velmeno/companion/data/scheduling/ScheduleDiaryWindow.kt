package uk.velmeno.companion.data.scheduling

import java.time.ZoneId

/**
 * Day-view booking window for the Eagle's Nest timeline.
 *
 * When a solar deploy location is known, bounds are 30 minutes before sunrise
 * through 30 minutes after sunset (instant epoch millis on [zoneId]).
 * Otherwise a conservative fixed day is used (07:00–19:00 local by default).
 */
data class ScheduleDiaryWindow(
    val startMs: Long,
    val endMs: Long,
    val zoneId: ZoneId,
    /** Short place label for captions (aerodrome code or codes). */
    val locationLabel: String? = null,
    /** True when bounds came from sunrise/sunset at a real location. */
    val usesDaylight: Boolean,
)
