/*
 * Serializable syllabus item where only id must be present; a missing title or exerciseCode
 * decodes as an empty string.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StudentTrainingSyllabusItemDto(
    val id: String,
    val title: String = "",
    val exerciseCode: String = "",
)
