/*
 * Holds a serialized list of access requests; a missing field decodes as an empty list.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecordAccessRequestListDto(
    val requests: List<RecordAccessRequestDto> = emptyList()
)
