/*
 * Serializable receipt record with an id, aircraft id, title and file ids.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoding needs only id; any other missing field falls back to empty.
 */
@Serializable
data class PlatformReceiptDto(
    val id: String,
    val aircraftId: String = "",
    val title: String = "",
    val fileIds: List<String> = emptyList(),
)
