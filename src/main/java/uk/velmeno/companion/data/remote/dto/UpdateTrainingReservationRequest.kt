/*
 * Serializable request body for changing a training reservation, where each field may be left
 * unset.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field except reason defaults to null, so callers pass only what changes, but reason must
 * always be given.
 */
@Serializable
data class UpdateTrainingReservationRequest(
    val instructorCrewMemberId: String? = null,
    val aircraftId: String? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    val lessonType: String? = null,
    val notes: String? = null,
    val reason: String,
)
