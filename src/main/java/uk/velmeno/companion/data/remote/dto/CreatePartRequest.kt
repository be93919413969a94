/*
 * Serializable payload describing a new part for an aircraft; only aircraftId and name are
 * required, and other fields default to empty values, a null installDate or status fitted.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization Json defaults, fields left at their default values are omitted from
 * the encoded output unless encodeDefaults is enabled.
 */
@Serializable
data class CreatePartRequest(
    val aircraftId: String,
    val name: String,
    val partNumber: String = "",
    val serialNumber: String = "",
    val installDate: String? = null,
    val status: String = "fitted",
    val notes: String = "",
    val fileIds: List<String> = emptyList(),
    val certifyingEngineer: String = "",
    val certifyingEngineerReference: String = "",
    val certifyingEngineerSignatureFileId: String = "",
    val certifyingEngineerSignedAt: String = ""
)
