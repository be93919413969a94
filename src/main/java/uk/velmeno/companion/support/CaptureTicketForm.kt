package uk.velmeno.companion.support

/**
 * Raw, free-text input for the Capture Ticket screen: text straight from the fields, no
 * parsing.
 *
 * [photoUris] are opaque photo/file attachment URI strings (content/file/preview URIs), carried
 * as-is and persisted into the draft.
 */
data class CaptureTicketForm(
    val subject: String = "",
    val body: String = "",
    val severity: String? = null,
    val photoUris: List<String> = emptyList(),
)
