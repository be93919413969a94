package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Outbox body of a snag create: [request] plus an optional [flightLocalId].
 */
@Serializable
data class CreateSnagOutboxPayload(
    val request: CreateAircraftIssueRequest,
    val flightLocalId: String? = null,
)
