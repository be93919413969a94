/*
 * Request payload for creating a crew member, serialisable with kotlinx.serialization; only name
 * must be supplied.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Empty defaults let callers or decoded JSON leave out any field but name.
 */
@Serializable
data class CreateCrewRequest(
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
    val certificateNumber: String = "",
)
