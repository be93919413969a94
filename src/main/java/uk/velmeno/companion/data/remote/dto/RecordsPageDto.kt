/*
 * Holds one serialized page of records with its paging counts; absent fields decode as empty or
 * zero.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RecordsPageDto(
    val records: List<PlatformRecordDto> = emptyList(),
    val total: Int = 0,
    val limit: Int = 0,
    val offset: Int = 0
)
