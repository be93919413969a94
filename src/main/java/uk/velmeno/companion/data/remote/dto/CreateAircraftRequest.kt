/*
 * Serializable request body for creating an aircraft, where only the registration is required;
 * other fields default to empty strings, and the aircraft class defaults to "aeroplane".
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateAircraftRequest(
    val registration: String,
    val make: String = "",
    val model: String = "",
    val serialNumber: String = "",
    val homeBase: String = "",
    val authority: String = "",
    val aircraftClass: String = "aeroplane",
    val photoFileId: String = "",
)
