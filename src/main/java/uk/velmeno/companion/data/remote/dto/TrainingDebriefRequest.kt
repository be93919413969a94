/*
 * Describes a training debrief as one serializable data class, in which only changeReason and
 * flight must be given.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be missing from decoded input, and unless the Json instance sets
 * encodeDefaults, they are left out of the output while they still hold their default values.
 */
@Serializable
data class TrainingDebriefRequest(
    val changeReason: String,
    val syllabusItemId: String? = null,
    val exerciseAssessments: List<TrainingExerciseAssessmentDto> = emptyList(),
    val syllabus: TrainingDebriefSyllabusDto? = null,
    val flight: TrainingDebriefFlightDto,
    val trainingReservationId: String? = null,
    val studentUserId: String? = null,
    val studentDisplayName: String? = null,
    val lessonType: String? = null,
)
