package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/** Support ticket summary. */
@Serializable
data class PlatformSupportTicketDto(
    val id: String = "",
    val subject: String = "",
    val status: String = "",
    val category: String = "",
    val updatedAt: String = "",
    val lastActivityAt: String = "",
    val createdAt: String = "",
)
