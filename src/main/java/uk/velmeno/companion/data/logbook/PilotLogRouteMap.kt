package uk.velmeno.companion.data.logbook

import uk.velmeno.companion.data.aerodrome.AerodromeCoordinates
import uk.velmeno.companion.data.aerodrome.UkAerodrome

/**
 * Aerodrome-to-aerodrome route map for the pilot logbook.
 * Projects aerodrome coordinates onto a latitude/longitude box over the British Isles;
 * routes are drawn as straight segments.
 */
object PilotLogRouteMap {
    /** Latitude/longitude bounding box for the British Isles map. */
    data class Bounds(
        val minLat: Double,
        val maxLat: Double,
        val minLon: Double,
        val maxLon: Double,
    )

    val britishIslesBounds = Bounds(
        minLat = 49.5,
        maxLat = 60.9,
        minLon = -10.8,
        maxLon = 2.0,
    )

    data class MapPoint(val x: Float, val y: Float)

    fun projectToMap(lat: Double, lon: Double, width: Float, height: Float): MapPoint {
        val b = britishIslesBounds
        /**
         * Linear in longitude: -10.8 gives x = 0, 2.0 gives x = width, and -4.4 gives half the
         * width. Points outside the box fall outside 0..width.
         */
        val x = ((lon - b.minLon) / (b.maxLon - b.minLon) * width).toFloat()
        /**
         * Screen y grows downward, so latitude is flipped: maxLat 60.9 gives y = 0 and minLat 49.5
         * gives y = height.
         */
        val y = (height - ((lat - b.minLat) / (b.maxLat - b.minLat) * height)).toFloat()
        return MapPoint(x, y)
    }

    /** A segment can render a line only when it has at least two distinct aerodrome points. */
    fun isPlottable(segment: MapRouteSegment): Boolean {
        if (segment.points.size < 2) return false
        val first = segment.points.first()
        // Two or more points that all share one coordinate still draw nothing, so they count as
        // unplottable.
        return segment.points.any { it.lat != first.lat || it.lon != first.lon }
    }

    /**
     * Explains why a segment cannot be plotted, or returns null when it can.
     */
    fun plottabilityHint(segment: MapRouteSegment): String? {
        if (isPlottable(segment)) return null
        val first = segment.codes.firstOrNull()
        val last = segment.codes.lastOrNull()
        // This is checked before missing codes. In the from/to fallback, distinct() collapses a
        // same-aerodrome flight to one code, which then lands here.
        if (first != null && last != null && first == last) {
            return "needs different start and end aerodromes"
        }
        if (segment.missingCodes.isNotEmpty()) {
            return "unknown coordinates: ${segment.missingCodes.joinToString(", ")}"
        }
        return "needs different start and end points with known coordinates"
    }

    /**
     * Builds per-flight route segments from logbook rows.
     * Prefers multi-leg [PilotLogLegs] JSON codes; falls back to codes extracted from the from/to fields.
     */
    fun mapRouteSegmentsFromFlights(
        flights: List<RouteMapFlightSource>,
        aerodromes: List<UkAerodrome>,
        labelFor: (RouteMapFlightSource) -> String,
    ): List<MapRouteSegment> = flights.mapNotNull { flight ->
        val legs = PilotLogLegs.parseRouteLegs(flight.routeLegsJson)
        val codes = if (legs.isNotEmpty()) {
            PilotLogLegs.routeCodesFromLegs(legs)
        } else {
            // distinct() turns from == to into a single code. Blank extracted codes are dropped,
            // so a flight may yield just one code.
            listOfNotNull(
                AerodromeSearch.extractCode(flight.routeFrom).takeIf { it.isNotEmpty() },
                AerodromeSearch.extractCode(flight.routeTo).takeIf { it.isNotEmpty() },
            ).distinct()
        }
        // Flights with no codes are dropped entirely rather than returned with a hint.
        if (codes.isEmpty()) return@mapNotNull null

        val points = mutableListOf<AerodromeCoordinate>()
        val missing = mutableListOf<String>()
        // Code order is kept. Unknown codes are skipped, so the polyline joins their neighbours
        // directly.
        for (raw in codes) {
            val coord = AerodromeCoordinates.lookup(aerodromes, raw)
            if (coord != null) {
                points.add(coord)
            } else {
                missing.add(raw)
            }
        }

        MapRouteSegment(
            entryId = flight.localId,
            label = labelFor(flight),
            codes = codes,
            points = points,
            missingCodes = missing,
        )
    }

    /** Straight-line polyline through [MapRouteSegment.points] in map pixel space. */
    fun segmentPolylinePoints(segment: MapRouteSegment, width: Float, height: Float): List<MapPoint> =
        segment.points.map { point -> projectToMap(point.lat, point.lon, width, height) }
}
