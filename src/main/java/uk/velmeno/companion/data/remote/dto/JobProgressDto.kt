/*
 * Holds job progress where every field defaults to null, so absent keys still decode.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class JobProgressDto(
    val stage: String? = null,
    val percent: Int? = null,
    val message: String? = null
)
