/*
 * Carries the reviewed access request, which is left null when the response omits it.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecordAccessReviewResponse(
    val request: RecordAccessRequestDto? = null
)
