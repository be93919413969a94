/*
 * Serializable payload for a new support ticket, in which only subject and body must be supplied.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Omitted fields take defaults: category "other", a blank severity and no document URLs.
 */
@Serializable
data class CreateTicketRequest(
    val subject: String,
    val body: String,
    val category: String = "other",
    val severity: String = "",
    val documentUrls: List<String> = emptyList(),
)
