/*
 * Serializable record of one training debrief flight, with a date, route, duration and remarks.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Keys missing from input take these defaults: null date and duration, empty route and remarks.
 */
@Serializable
data class TrainingDebriefFlightDto(
    val flightDate: String? = null,
    val routeFrom: String = "",
    val routeTo: String = "",
    val durationHours: Double? = null,
    val remarks: String = "",
)
