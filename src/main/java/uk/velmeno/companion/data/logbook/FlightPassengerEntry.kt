/*
 * A serializable passenger row whose role holds a FlightPassengerRole constant name as plain text,
 * defaulting to passenger.
 */
package uk.velmeno.companion.data.logbook

import kotlinx.serialization.Serializable

@Serializable
data class FlightPassengerEntry(
    val name: String = "",
    val role: String = FlightPassengerRole.passenger.name,
    val contributionAmount: String? = null,
    val notes: String? = null
)
