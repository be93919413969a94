/*
 * Holds the fields sent to create a flight as a kotlinx serializable data class, with route legs
 * and passenger cost shares carried as strings.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Callers may omit defaulted fields, and the Json encoder leaves them out unless encodeDefaults is
 * enabled.
 */
@Serializable
data class CreateFlightRequest(
    val aircraftId: String,
    val date: String,
    val from: String,
    val to: String,
    val durationMin: Int,
    val landings: Int,
    val pilotId: String,
    val departureTimeGmt: String = "",
    val arrivalTimeGmt: String = "",
    val routeLegsJson: String = "",
    val fileIds: List<String> = emptyList(),
    val passengerCostShareJson: String = "",
    val flightPhotoCount: Int = 0,
)
