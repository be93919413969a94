package uk.velmeno.companion.data.repo

/** Ticket submission payload. */
data class TicketDraft(
    val subject: String,
    val body: String,
    val severity: String,
    val photoUris: List<String> = emptyList(),
)
