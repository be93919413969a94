/*
 * Carries hour, flight and landing totals for one window, decoded by kotlinx.serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON keys decode without failing.
 */
@Serializable
data class CompanionPilotTallyWindowDto(
    val p1Hours: Double = 0.0,
    val p2Hours: Double = 0.0,
    val putHours: Double = 0.0,
    val p1Flights: Int = 0,
    val p2Flights: Int = 0,
    val putFlights: Int = 0,
    val p1Landings: Int = 0,
    val windowStart: String? = null,
    val accessDate: String = "",
)
