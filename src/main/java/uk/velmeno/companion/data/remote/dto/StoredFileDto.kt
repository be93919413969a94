/*
 * Serializable file metadata, where absent JSON keys decode to the empty or zero defaults.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class StoredFileDto(
    val id: String = "",
    val originalName: String = "",
    val storedName: String = "",
    val mimeType: String = "",
    val size: Long = 0
)
