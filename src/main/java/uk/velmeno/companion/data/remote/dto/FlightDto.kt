package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wire format for a logged flight. Optional fields carry defaults, so payloads
 * that omit them still deserialise.
 */
@Serializable
data class FlightDto(
    val id: String,
    val aircraftId: String,
    val pilotId: String,
    val date: String,
    val from: String = "",
    val to: String = "",
    val durationMin: Int,
    val landings: Int = 1,
    val airframeAfterMinutes: Int? = null,
    val aircraftReg: String = "",
    // Route legs as one JSON string; "" = no route.
    @SerialName("routeLegsJson") val routeLegsJson: String = "",
    // Holder capacity; defaults to "P1" when omitted.
    @SerialName("holderCapacity") val holderCapacity: String = "P1",
    // "" = no captain recorded.
    @SerialName("captain") val captain: String = "",
    // Per-flight PIC/dual counters; default to 0 when omitted.
    @SerialName("picMinutes") val picMinutes: Int = 0,
    @SerialName("dualMinutes") val dualMinutes: Int = 0,
)
