/*
 * Holds one archived aircraft document's metadata as plain strings, including dates, with no
 * parsing or checks.
 */
package uk.velmeno.companion.data.local.entity

/**
 * Every field is required; fileIds and localFileUris are each a single String, not a list type.
 */
data class DocumentArchiveEntity(
    val id: String,
    val tenantId: String,
    val aircraftId: String,
    val documentType: String,
    val title: String,
    val referenceNumber: String,
    val issuer: String,
    val issueDate: String,
    val effectiveDate: String,
    val description: String,
    val notes: String,
    val fileIds: String,
    val localFileUris: String,
)
