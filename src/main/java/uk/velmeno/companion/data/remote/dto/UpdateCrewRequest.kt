package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only name is required. Other fields default to empty, and Json omits default-valued fields
 * unless encodeDefaults is set.
 */
@Serializable
data class UpdateCrewRequest(
    val name: String,
    val role: String = "",
    val licenceNumber: String = "",
    val licenceType: String = "",
    val medicalClass: String = "",
    val medicalExpiry: String = "",
    val ratings: String = "",
    val linkedAircraftIds: List<String> = emptyList(),
    val fileIds: List<String> = emptyList(),
    val photoFileId: String = "",
    val notes: String = "",
    val minimumHoursPerYear: String = "",
    /** The pilot version the edit was made on; the server answers 409 when its copy has moved on. */
    val version: Int? = null,
)
