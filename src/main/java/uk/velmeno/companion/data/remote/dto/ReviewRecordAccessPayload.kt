/*
 * Serializable pair of a request id and an action string; decoding needs both fields.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class ReviewRecordAccessPayload(
    val requestId: String,
    val action: String,
)
