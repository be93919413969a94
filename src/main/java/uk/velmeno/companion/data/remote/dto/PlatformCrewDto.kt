package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id is required when decoding; absent fields take their defaults, so missing text reads as
 * empty.
 */
@Serializable
data class PlatformCrewDto(
    val id: String,
    val name: String = "",
    val role: String = "",
    val licenceNumber: String = "",
    val licenceType: String = "",
    /** Empty if unset */
    val medicalExpiry: String = "",
    val minimumHoursPerYear: String = "",
    val linkedUserId: String? = null,
    val linkedAircraftIds: List<String> = emptyList(),
    val photoFileId: String = "",
    /** The server's edit counter, sent back with an update; 1 when the server leaves it out. */
    val version: Int = 1,
)
