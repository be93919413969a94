package uk.velmeno.companion.data.scheduling

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round
import uk.velmeno.companion.core.common.SolarTimes
import uk.velmeno.companion.data.aerodrome.AerodromeCoordinates
import uk.velmeno.companion.data.aerodrome.AerodromeSearch
import uk.velmeno.companion.data.aerodrome.UkAerodrome
import uk.velmeno.companion.data.local.entity.AircraftEntity

const val SCHEDULE_DAY_FALLBACK_START_HOUR = 7

const val SCHEDULE_DAY_FALLBACK_END_HOUR = 19

/** Buffer either side of sunrise/sunset for the bookable day window. */
const val SCHEDULE_DAYLIGHT_BUFFER_MINUTES = 30

/** Default IANA zone when none is provided. */
const val SCHEDULE_DAYLIGHT_DEFAULT_ZONE = "Europe/London"

/** Slot granularity of the diary window bounds. */
const val SCHEDULE_SLOT_MINUTES = 15

/**
 * Daylight-aware booking window for the Eagle's Nest diary.
 *
 * The on-screen timeline spans the full bookable day for the chosen date:
 * 30 minutes before sunrise through 30 minutes after sunset. When we cannot
 * map fleet base / aerodrome to coordinates (or no sunrise/sunset is available),
 * we fall back to a fixed 07:00–19:00 local day on the chosen date.
 *
 * Window bounds are snapped to 15-minute slots.
 */
object ScheduleDaylightWindow {

    /**
     * Resolves a deploy location from the bases of [aircraft] using [aerodromes].
     * Uses the fleet average when multiple aircraft with known bases are present.
     * Returns null when no fleet base maps to aerodrome coordinates.
     */
    fun resolveGeoFromFleet(
        aircraft: List<AircraftEntity>,
        aerodromes: List<UkAerodrome>,
    ): ScheduleGeoPoint? {
        val points = aircraft.mapNotNull { plane ->
            val base = plane.base.trim()
            if (base.isEmpty()) return@mapNotNull null
            val airport = AerodromeSearch.find(aerodromes, base) ?: return@mapNotNull null
            val coord = AerodromeCoordinates.lookup(aerodromes, airport.code)
                ?: return@mapNotNull null
            ScheduleGeoPoint(lat = coord.lat, lon = coord.lon, label = coord.code)
        }
        if (points.isEmpty()) return null
        // A single base is returned as is, keeping its own label.
        if (points.size == 1) return points.first()
        // This is a plain mean of latitudes and longitudes, which may fall between the bases.
        val avgLat = points.sumOf { it.lat } / points.size
        val avgLon = points.sumOf { it.lon } / points.size
        // Shared bases give one code, and the label is null when no point has a label.
        val label = points.mapNotNull { it.label }.distinct().joinToString(", ").takeIf { it.isNotBlank() }
        return ScheduleGeoPoint(lat = avgLat, lon = avgLon, label = label)
    }

    /**
     * Returns the scrollable window shown on Eagle's Nest for [date].
     * Uses daylight buffer when [location] is non-null and sunrise/sunset data exists;
     * otherwise the fixed 07:00–19:00 day.
     */
    fun diaryWindow(
        date: LocalDate,
        location: ScheduleGeoPoint?,
        zoneId: ZoneId = ZoneId.of(SCHEDULE_DAYLIGHT_DEFAULT_ZONE),
    ): ScheduleDiaryWindow {
        if (location != null) {
            val sunriseSunset = SolarTimes.getSunriseSunset(
                date = date,
                lat = location.lat,
                lon = location.lon,
                zoneId = zoneId,
            )
            if (sunriseSunset != null) {
                val bufferMs = SCHEDULE_DAYLIGHT_BUFFER_MINUTES * 60_000L
                // Snapping works on epoch millis, so bounds fall on local quarter-hours only where
                // the zone offset is a multiple of 15 minutes.
                val slotMs = SCHEDULE_SLOT_MINUTES * 60_000L
                val rawStart = sunriseSunset.first.toEpochMilli() - bufferMs
                val rawEnd = sunriseSunset.second.toEpochMilli() + bufferMs
                // Both bounds snap inward, so the window never exceeds the buffer. Sunrise 05:07
                // gives 04:37, which snaps up to 04:45.
                val startMs = snapUp(rawStart, slotMs)
                val endMs = snapDown(rawEnd, slotMs)
                // If snapping leaves less than one slot, the fixed day is used instead.
                if (endMs - startMs >= slotMs) {
                    return ScheduleDiaryWindow(
                        startMs = startMs,
                        endMs = endMs,
                        zoneId = zoneId,
                        locationLabel = location.label,
                        usesDaylight = true,
                    )
                }
            }
        }
        // withHour sets the wall-clock hour, so the fallback stays 07:00–19:00 local even on a
        // daylight-saving change day.
        val dayStart = date.atStartOfDay(zoneId)
        val startMs = dayStart
            .withHour(SCHEDULE_DAY_FALLBACK_START_HOUR)
            .toInstant()
            .toEpochMilli()
        val endMs = dayStart
            .withHour(SCHEDULE_DAY_FALLBACK_END_HOUR)
            .toInstant()
            .toEpochMilli()
        // The label is kept even without daylight, though caption ignores it when usesDaylight is
        // false.
        return ScheduleDiaryWindow(
            startMs = startMs,
            endMs = endMs,
            zoneId = zoneId,
            locationLabel = location?.label,
            usesDaylight = false,
        )
    }

    /**
     * Any leftover seconds are truncated.
     */
    fun windowDurationMinutes(window: ScheduleDiaryWindow): Int =
        ((window.endMs - window.startMs) / 60_000L).toInt()

    /**
     * Hour-edge markers (including clock labels) between [window] bounds for
     * the timeline ruler. Returns fractions `[0,1]` relative to the window.
     */
    fun hourMarkers(date: LocalDate, window: ScheduleDiaryWindow): List<Pair<Float, String>> {
        val span = window.endMs - window.startMs
        if (span <= 0L) return emptyList()
        val markers = mutableListOf<Pair<Float, String>>()
        for (hour in 0..23) {
            val hourEpoch = localDateTimeToUtc(window.zoneId, date, hour, 0)
            // Hours exactly on a bound are skipped here because the bounds are added below as 0
            // and 1.
            if (hourEpoch <= window.startMs || hourEpoch >= window.endMs) continue
            val fraction = (hourEpoch - window.startMs).toFloat() / span
            markers += fraction to formatClock(hourEpoch, window.zoneId)
        }
        markers += 0f to formatClock(window.startMs, window.zoneId)
        markers += 1f to formatClock(window.endMs, window.zoneId)
        // The list is sorted before distinctBy, so of two fractions that round equal to four
        // decimals, the smaller one is kept.
        return markers
            .sortedBy { it.first }
            .distinctBy { (fraction, _) -> round(fraction * 10_000f) / 10_000f }
    }

    /**
     * Accessibility / tester label describing the diary window, e.g.
     * "Bookable 07:00–19:15 local (EGBK) — 30 minutes before sunrise until 30 minutes after sunset."
     */
    fun caption(date: LocalDate, window: ScheduleDiaryWindow): String? {
        if (!window.usesDaylight) return null
        val start = formatClock(window.startMs, window.zoneId)
        val end = formatClock(window.endMs, window.zoneId)
        val place = window.locationLabel?.let { " ($it)" } ?: ""
        // The text repeats the 30-minute buffer, so it must be kept in step with
        // SCHEDULE_DAYLIGHT_BUFFER_MINUTES.
        return "Bookable $start–$end local$place — 30 minutes before sunrise until 30 minutes after sunset."
    }

    fun formatClock(epochMs: Long, zoneId: ZoneId): String =
        clockFormatter.format(Instant.ofEpochMilli(epochMs).atZone(zoneId))

    private val clockFormatter = DateTimeFormatter.ofPattern("HH:mm")

    /** Snaps [ms] up to the next multiple of [slotMs]. */
    private fun snapUp(ms: Long, slotMs: Long): Long =
        ceil(ms.toDouble() / slotMs).toLong() * slotMs

    /** Snaps [ms] down to the previous multiple of [slotMs]. */
    private fun snapDown(ms: Long, slotMs: Long): Long =
        floor(ms.toDouble() / slotMs).toLong() * slotMs

    /**
     * Epoch millis for a local wall-clock time on [date] (handles DST by
     * searching nearby instants for the matching local hour/minute).
     */
    private fun localDateTimeToUtc(zoneId: ZoneId, date: LocalDate, hour: Int, minute: Int): Long {
        val base = date.atTime(hour, minute).atZone(zoneId).toInstant().toEpochMilli()
        // Candidates run from base+14h down to base-14h in whole hours, so in an autumn overlap
        // the later of the two matching instants is returned.
        for (deltaMs in -14 * 3_600_000L..14 * 3_600_000L step 3_600_000L) {
            val candidate = base - deltaMs
            val zoned = Instant.ofEpochMilli(candidate).atZone(zoneId)
            if (zoned.toLocalDate() == date && zoned.hour == hour && zoned.minute == minute) {
                return candidate
            }
        }
        // No instant matches in a spring-forward gap, so this returns the shifted instant. It can
        // equal the next hour's instant, and hourMarkers drops the repeat.
        return base
    }
}
