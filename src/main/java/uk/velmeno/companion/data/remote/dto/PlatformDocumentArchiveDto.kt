/*
 * Holds one platform document archive record as a kotlinx.serialization type, with dates kept as
 * plain strings and files referenced by id.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id must be present when decoding; any other missing field takes its default, with
 * documentType becoming "other".
 */
@Serializable
data class PlatformDocumentArchiveDto(
    val id: String,
    val aircraftId: String = "",
    val documentType: String = "other",
    val title: String = "",
    val referenceNumber: String = "",
    val issuer: String = "",
    val issueDate: String = "",
    val effectiveDate: String = "",
    val description: String = "",
    val notes: String = "",
    val fileIds: List<String> = emptyList(),
)
