/*
 * Holds the fields for creating a safety issue; only title is required, and each other field
 * defaults to an empty string or a fixed priority or stage.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * With kotlinx Json, fields left at their defaults are left out of the encoded output unless
 * encodeDefaults is enabled.
 */
@Serializable
data class CreateSafetyIssueRequest(
    val title: String,
    val description: String = "",
    val priority: String = "medium",
    val location: String = "",
    val aircraftId: String = "",
    val reportedAt: String = "",
    val reportedByName: String = "",
    val workflowStage: String = "logged",
    val notes: String = "",
)
