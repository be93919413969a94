package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/** Legacy outbox payload for pilot creation. */
@Serializable
data class LegacyCreatePilotOutboxPayload(
    val name: String,
    val email: String = "",
    val role: String = "",
    val licence: String = "",
    val medicalExpiry: String? = null,
)
