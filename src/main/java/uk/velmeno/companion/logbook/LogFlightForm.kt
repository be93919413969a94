package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.logbook.FlightPassengerCostShareRecord
import uk.velmeno.companion.data.logbook.FlightRouteLeg
import uk.velmeno.companion.data.logbook.PilotLogLegs
import uk.velmeno.companion.data.logbook.emptyPassengerCostShareRecord

/** The whole Log-a-Flight form as one immutable value. */
data class LogFlightForm(
    val aircraftId: String? = null,
    val pilotId: String? = null,
    val date: String? = null,
    val legs: List<FlightRouteLeg> = listOf(PilotLogLegs.emptyLeg()),
    val startTime: String = "",
    val endTime: String = "",
    val duration: String = "",
    val landings: String = "",
    val photoUris: List<String> = emptyList(),
    val issueChoice: String? = null,
    val issueTitle: String = "",
    val issueDescription: String = "",
    val issueSeverity: String = "",
    val passengerCostShare: FlightPassengerCostShareRecord = emptyPassengerCostShareRecord(),
    val paperworkPhotoUris: List<String> = emptyList()
)
