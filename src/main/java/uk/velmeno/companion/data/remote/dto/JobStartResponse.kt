package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails without jobId; job may be omitted and defaults to null.
 */
@Serializable
data class JobStartResponse(
    val jobId: String,
    /** Job status, if the response includes one; null when absent. */
    val job: JobStatusDto? = null,
)
