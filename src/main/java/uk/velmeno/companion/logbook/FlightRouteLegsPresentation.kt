/*
 * Converts flight-route legs between their stored GMT time strings and clock-style display text,
 * and builds per-leg UI state and a whole-route summary. Times go through gmtToClock before any
 * duration is computed, and edits come back through clockToGmt, so the stored form stays compact
 * while the UI shows colon-separated times. The summary counts only legs with at least one
 * endpoint, totals their durations and landings, and builds a single map segment from the same
 * serialized legs.
 */
package uk.velmeno.companion.logbook

import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.aerodrome.UkAerodrome
import uk.velmeno.companion.data.logbook.FlightRouteLeg
import uk.velmeno.companion.data.logbook.PilotLogLegs
import uk.velmeno.companion.data.logbook.PilotLogRouteMap
import uk.velmeno.companion.data.logbook.RouteMapFlightSource

object FlightRouteLegsPresentation {
    fun legUi(leg: FlightRouteLeg): FlightRouteLegUi {
        val start = gmtToClock(leg.departureTimeGmt)
        val end = gmtToClock(leg.arrivalTimeGmt)
        // When either time is missing or unparseable, the duration text is empty and
        // durationFromTimes is false.
        val duration = LogFlightPresentation.durationMinutesFromTimes(start, end)
        // A leg with no recorded landings is shown as "1", matching the default applied when
        // updating and summarising.
        return FlightRouteLegUi(
            leg = leg,
            startTime = start,
            endTime = end,
            duration = duration?.let(HoursFormatter::format).orEmpty(),
            durationFromTimes = duration != null,
            landings = leg.landings?.toString() ?: "1",
        )
    }

    /**
     * Blank inputs clear the stored time to null, so a cleared field is not kept as an empty
     * string.
     */
    fun updateLegTimes(leg: FlightRouteLeg, startTime: String, endTime: String): FlightRouteLeg =
        leg.copy(
            departureTimeGmt = clockToGmt(startTime),
            arrivalTimeGmt = clockToGmt(endTime),
        )

    fun updateLegLandings(leg: FlightRouteLeg, raw: String): FlightRouteLeg {
        // Blank, non-numeric or below-one input all become 1, e.g. "0" gives 1 and " 3 " gives 3.
        val value = raw.trim().toIntOrNull()?.takeIf { it >= 1 } ?: 1
        return leg.copy(landings = value)
    }

    fun summary(legs: List<FlightRouteLeg>, aerodromes: List<UkAerodrome>): FlightRouteSummary? {
        val normalized = normalizeLegs(legs)
        // Legs blank at both ends are left out of the sector count, durations and landings.
        val active = normalized.filter { !it.from.isBlank() || !it.to.isBlank() }
        if (active.isEmpty()) return null
        val serialized = PilotLogLegs.serializeRouteLegs(normalized)
        val label = PilotLogLegs.routeDisplayLabel(
            PilotLogLegs.serializeRouteLegs(normalized),
            normalized.firstOrNull()?.from.orEmpty(),
            normalized.lastOrNull()?.to.orEmpty(),
        )
        val durations = active.map(::legDurationMinutes)
        // Any leg without usable times falls back to first departure to last arrival
        val totalMinutes = if (durations.any { it == null }) {
            spanDurationMinutes(active)
        } else {
            // Example: legs of 45 and 30 minutes give 75.
            durations.filterNotNull().sum()
        }
        // Null landings count as one each, so two such legs add 2.
        val landings = active.sumOf { it.landings ?: 1 }
        // The draft route is passed as one synthetic flight, and only the first resulting segment
        // is kept, or null if none.
        val map = PilotLogRouteMap.mapRouteSegmentsFromFlights(
            flights = listOf(
                RouteMapFlightSource(
                    localId = "draft-route",
                    date = "",
                    routeLegsJson = serialized,
                    routeFrom = normalized.firstOrNull()?.from.orEmpty(),
                    routeTo = normalized.lastOrNull()?.to.orEmpty(),
                ),
            ),
            aerodromes = aerodromes,
        ) { "Current route" }.firstOrNull()
        return FlightRouteSummary(
            routeLabel = label,
            sectorCount = active.size,
            totalDuration = totalMinutes?.let(HoursFormatter::format) ?: "—",
            totalDurationMinutes = totalMinutes,
            totalLandings = landings,
            mapSegment = map,
        )
    }

    fun legDurationMinutes(leg: FlightRouteLeg): Int? =
        LogFlightPresentation.durationMinutesFromTimes(gmtToClock(leg.departureTimeGmt), gmtToClock(leg.arrivalTimeGmt))

    fun spanDurationMinutes(legs: List<FlightRouteLeg>): Int? {
        return LogFlightPresentation.durationMinutesFromTimes(
            start = gmtToClock(legs.firstOrNull()?.departureTimeGmt ?: return null),
            end = gmtToClock(legs.lastOrNull()?.arrivalTimeGmt ?: return null),
        )
    }

    fun gmtToClock(raw: String?): String {
        val value = raw?.trim().orEmpty()
        if (value.isEmpty()) return ""
        // Four characters without a colon are read as hours then minutes, e.g. "0930" becomes
        // "09:30"; anything else is returned trimmed as it stands.
        if (!value.contains(':') && value.length == 4) {
            val hour = value.take(2).toIntOrNull()
            val minute = value.takeLast(2).toIntOrNull()
            if (hour != null && minute != null) return "%02d:%02d".format(hour, minute)
        }
        return value
    }

    fun clockToGmt(raw: String): String? {
        val value = raw.trim()
        if (value.isEmpty()) return null
        val parsed = LogFlightPresentation.parseClock(value)
        // Text that parseClock rejects is stored trimmed as typed, not dropped.
        return if (parsed != null) "%02d%02d".format(parsed.hour, parsed.minute) else value
    }
}
