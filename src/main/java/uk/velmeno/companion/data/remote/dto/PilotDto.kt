/*
 * Pilot record for the remote layer, read and written through kotlinx.serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoding needs only id, name and email; missing fields take the defaults below.
 */
@Serializable
data class PilotDto(
    val id: String,
    val tenantId: String? = null,
    val name: String,
    val email: String,
    val role: String = "",
    val licence: String = "",
    val medicalExpiry: String? = null,
    val version: Int = 0,
)
