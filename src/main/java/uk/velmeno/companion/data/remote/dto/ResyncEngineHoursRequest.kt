package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Resync of engine hours records.
 *
 * - upserts: records to write, each as a raw JSON object.
 * - deletes: ids of records to delete.
 * - expectedVersions: record id -> version expected for that record.
 */
@Serializable
data class ResyncEngineHoursRequest(
    val upserts: List<JsonObject> = emptyList(),
    val deletes: List<String> = emptyList(),
    val expectedVersions: Map<String, String> = emptyMap(),
)
