/*
 * Holds the fields sent to create a training reservation; lessonType and notes default to empty
 * strings.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateTrainingReservationRequest(
    val aircraftId: String,
    val instructorCrewMemberId: String,
    val studentUserId: String,
    val startAt: String,
    val endAt: String,
    val lessonType: String = "",
    val notes: String = "",
)
