package uk.velmeno.companion.data.repo

/** The fields the Add-flight form collects. */
data class FlightDraft(
    val aircraftId: String,
    val pilotId: String,
    val date: String,
    val fromIcao: String,
    val toIcao: String,
    val durationMin: Int,
    val landings: Int,
    /** Logged times, GMT; empty until entered. */
    val departureTimeGmt: String = "",
    val arrivalTimeGmt: String = "",
    /** Tail number; empty = unset. */
    val aircraftReg: String = "",
    /** Route legs as JSON. */
    val routeLegsJson: String = "",
    /** URIs of attached photos. */
    val photoUris: List<String> = emptyList(),
    /** Passenger cost-share as JSON. */
    val passengerCostShareJson: String = "",
    /** URIs of paperwork photos. */
    val paperworkPhotoUris: List<String> = emptyList(),
)
