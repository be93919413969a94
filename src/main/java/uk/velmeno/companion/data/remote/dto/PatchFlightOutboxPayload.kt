package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Outbox payload for a flight edit. Carries the server record id and
 * catalog id together with the edited [request].
 */
@Serializable
data class PatchFlightOutboxPayload(
    val serverRecordId: String,
    val catalogId: String,
    val request: CreateFlightRequest,
)
