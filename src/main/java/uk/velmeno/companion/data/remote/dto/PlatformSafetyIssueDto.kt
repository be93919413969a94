package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id is required; blank priority and workflow stage are given their defaults by the mapper.
 */
@Serializable
data class PlatformSafetyIssueDto(
    val id: String,
    val title: String = "",
    val description: String = "",
    val priority: String = "",
    val location: String = "",
    val aircraftId: String = "",
    val reportedAt: String = "",
    val reportedByName: String = "",
    val workflowStage: String = "",
    val notes: String = "",
)
