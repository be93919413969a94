/*
 * Holds one modification record for an aircraft, decoded with kotlinx.serialization; fields
 * missing from the input fall back to empty text, "minor" or false.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id has no default, so decoding fails when the input omits it.
 */
@Serializable
data class PlatformModificationDto(
    val id: String,
    val aircraftId: String = "",
    val title: String = "",
    val referenceNumber: String = "",
    val modCategory: String = "minor",
    val embodimentDate: String = "",
    val signOffDate: String = "",
    val crsReference: String = "",
    val approvedBy: String = "",
    val locked: Boolean = false,
    val notes: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
)
