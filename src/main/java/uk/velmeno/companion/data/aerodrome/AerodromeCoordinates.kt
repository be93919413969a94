package uk.velmeno.companion.data.aerodrome

import uk.velmeno.companion.data.logbook.AerodromeCoordinate

object AerodromeCoordinates {
    /**
     * Resolve a free-text airport value against the loaded aerodrome catalogue,
     * returning coordinates only when the catalogue has matching data.
     */
    fun lookup(aerodromes: List<UkAerodrome>, code: String): AerodromeCoordinate? {
        val trimmed = code.trim().uppercase()
        if (trimmed.isEmpty()) return null
        // Code matches win over IATA matches. Unlike find, route labels such as "EGTF — Fairoaks"
        // are not stripped, so they return null.
        val exact = aerodromes.firstOrNull { it.code.equals(trimmed, ignoreCase = true) }
            ?: aerodromes.firstOrNull {
                !it.iata.isNullOrBlank() && it.iata.equals(trimmed, ignoreCase = true)
            }
            ?: return null
        // A match missing either coordinate returns null, the same as no match.
        val lat = exact.latitude ?: return null
        val lon = exact.longitude ?: return null
        return AerodromeCoordinate(
            code = exact.code,
            name = exact.name,
            lat = lat,
            lon = lon,
        )
    }
}
