/*
 * Serializable list of support tickets; if the tickets field is missing, it decodes as an empty
 * list rather than failing.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SupportTicketListDto(
    val tickets: List<PlatformSupportTicketDto> = emptyList(),
)
