/*
 * Holds one record as carried in JSON by kotlinx.serialization, with its custom fields kept as raw
 * JsonElement values.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only id is required when decoding; any other key missing from the JSON takes the default shown.
 */
@Serializable
data class PlatformRecordDto(
    val id: String,
    val aircraftId: String = "",
    val catalogId: String = "",
    val title: String = "",
    val issueDate: String = "",
    val crewMemberId: String? = null,
    val linkedRecordId: String? = null,
    val componentLogId: String? = null,
    val lifecycle: String = "active",
    val customFields: Map<String, JsonElement> = emptyMap(),
    val notes: String = "",
    val fileIds: List<String> = emptyList()
)
