/*
 * Describes a remote job's state for JSON decoding, where only id is required and every other
 * field has a default.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * A missing status decodes as "queued", and result stays untyped JSON.
 */
@Serializable
data class JobStatusDto(
    val id: String,
    val type: String = "",
    val status: String = "queued",
    val progress: JobProgressDto? = null,
    val result: JsonObject? = null,
    val error: String? = null,
    val createdAt: String = "",
    val startedAt: String? = null,
    val finishedAt: String? = null,
)
