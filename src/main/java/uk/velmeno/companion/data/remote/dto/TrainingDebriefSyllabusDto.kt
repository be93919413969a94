package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One syllabus item in a training debrief; status defaults to `completed`.
 */
@Serializable
data class TrainingDebriefSyllabusDto(
    val status: String = "completed",
    val completedDate: String? = null,
    val notes: String? = null,
)
