package uk.velmeno.companion.data.aerodrome

import kotlinx.serialization.Serializable

/**
 * One aerodrome of the bundled UK catalogue. [code] is the ICAO (or local) code; [iata] is absent
 * for most small fields. Coordinates are absent where the catalogue has none, and then no route
 * map or daylight window is drawn for it.
 */
@Serializable
data class UkAerodrome(
    val code: String,
    val name: String,
    val iata: String? = null,
    val type: String = "",
    val municipality: String = "",
    val latitude: Double? = null,
    val longitude: Double? = null,
) {
    /** The route label stored in flight fields, e.g. "EGTF — Fairoaks"; [AerodromeSearch.extractCode] reads it back. */
    val label: String
        get() = "$code — $name"
}
