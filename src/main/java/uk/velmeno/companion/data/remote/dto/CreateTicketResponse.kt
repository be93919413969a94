package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateTicketResponse(
    val ticket: PlatformSupportTicketDto? = null,
    val messages: List<PlatformSupportMessageDto> = emptyList(),
    // Top-level id, used when the ticket is missing or has a blank id.
    val id: String = "",
) {
    /**
     * Can return an empty string when both ids are absent or blank.
     */
    fun serverId(): String =
        ticket?.id?.takeIf { it.isNotBlank() } ?: id
}
