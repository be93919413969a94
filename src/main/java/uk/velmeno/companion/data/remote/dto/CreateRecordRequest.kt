package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Request body for creating a record.
 *
 * Optional fields fall back to the defaults below and are left out of the encoded output
 * while they still hold those defaults.
 */
@Serializable
data class CreateRecordRequest(
    /**
     * ID of the aircraft the entry belongs to (required).
     */
    val aircraftId: String,
    /**
     * Catalog ID of the entry type (required).
     */
    val catalogId: String,
    val title: String = "Flight log entry",
    val issueDate: String = "",
    val crewMemberId: String? = null,
    /**
     * Arbitrary string key/value pairs.
     */
    val customFields: Map<String, String> = emptyMap(),
    /**
     * Free text.
     */
    val notes: String = "",
    /**
     * Empty list creates no attachments.
     */
    val fileIds: List<String> = emptyList(),
    val linkedRecordId: String? = null,
    val componentLogId: String? = null,
)
