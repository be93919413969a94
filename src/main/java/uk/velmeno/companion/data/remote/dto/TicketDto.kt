/*
 * Serializable ticket record; when decoding, a missing severity or status becomes info or open.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TicketDto(
    val id: String,
    val subject: String,
    val body: String,
    val severity: String = "info",
    val status: String = "open",
)
