/*
 * Holds a training debrief response; reservation is null when the JSON omits it.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TrainingDebriefResponse(
    val reservation: PlatformTrainingReservationDto? = null,
)
