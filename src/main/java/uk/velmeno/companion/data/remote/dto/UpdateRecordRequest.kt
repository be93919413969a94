/*
 * Serializable request body that carries the fields for updating a record, each of which may be
 * left unset.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a caller can name only the fields it wants to send.
 */
@Serializable
data class UpdateRecordRequest(
    val aircraftId: String? = null,
    val catalogId: String? = null,
    val title: String? = null,
    val issueDate: String? = null,
    val crewMemberId: String? = null,
    val customFields: Map<String, String>? = null,
    val notes: String? = null,
    val fileIds: List<String>? = null,
)
