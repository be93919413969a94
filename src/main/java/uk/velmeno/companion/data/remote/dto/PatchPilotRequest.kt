package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

// medicalExpiry has no default, so it is always encoded, even when null.
@Serializable
data class PatchPilotRequest(
    val name: String,
    val email: String = "",
    val role: String,
    val licence: String,
    val medicalExpiry: String?,
    val version: Int,
)
