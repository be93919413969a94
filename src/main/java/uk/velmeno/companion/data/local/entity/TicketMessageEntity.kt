package uk.velmeno.companion.data.local.entity

/**
 * One message in a ticket's conversation. `ticketLocalId` links it to
 * the owning [TicketEntity]'s local id.
 */
data class TicketMessageEntity(
    val id: String,
    val tenantId: String,
    val ticketLocalId: String,
    val authorType: String,
    val authorName: String,
    val body: String,
    val createdAt: String,
)
