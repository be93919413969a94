/*
 * Serializable training profile, where a missing syllabusItems key decodes as an empty list.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentTrainingProfileDto(
    val syllabusItems: List<StudentTrainingSyllabusItemDto> = emptyList()
)
