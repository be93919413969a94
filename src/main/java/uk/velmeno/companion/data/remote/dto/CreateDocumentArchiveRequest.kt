/*
 * Serializable request body for creating a document archive entry; callers must supply aircraftId
 * and title, while every other field has a default.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization omits fields still at their default values unless the Json instance
 * enables encodeDefaults.
 */
@Serializable
data class CreateDocumentArchiveRequest(
    val aircraftId: String,
    val documentType: String = "pilot_other",
    val title: String,
    val referenceNumber: String = "",
    val issuer: String = "",
    val issueDate: String = "",
    val effectiveDate: String = "",
    val description: String = "",
    val notes: String = "",
    val fileIds: List<String> = emptyList(),
)
