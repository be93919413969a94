/*
 * Serializable wrapper that holds exactly one training profile under the field name profile.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentTrainingProfileResponse(
    val profile: StudentTrainingProfileDto,
)
