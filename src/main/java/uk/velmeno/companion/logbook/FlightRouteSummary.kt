/*
 * Carries precomputed journey display values; totalDuration is ready-made text, while
 * totalDurationMinutes may be null.
 */
package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.logbook.MapRouteSegment

data class FlightRouteSummary(
    val routeLabel: String,
    val sectorCount: Int,
    val totalDuration: String,
    val totalDurationMinutes: Int?,
    val totalLandings: Int,
    val mapSegment: MapRouteSegment?,
)
