/*
 * Holds a flight's passenger list, cost-share details and paperwork file ids; because every field
 * has a default, missing fields decode as empty.
 */
package uk.velmeno.companion.data.logbook

import kotlinx.serialization.Serializable

@Serializable
data class FlightPassengerCostShareRecord(
    val passengers: List<FlightPassengerEntry> = emptyList(),
    val costShare: FlightCostShareDetails = FlightCostShareDetails(),
    val paperworkFileIds: List<String> = emptyList()
)
