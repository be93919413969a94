/*
 * Carries one syllabus item's score and optional notes for kotlinx serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Omitted notes decode as null through the default.
 */
@Serializable
data class TrainingExerciseAssessmentDto(
    val syllabusItemId: String,
    val performanceScore: Int,
    val notes: String? = null
)
