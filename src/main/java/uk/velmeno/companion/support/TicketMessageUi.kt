package uk.velmeno.companion.support

/**
 * UI-shaped message row used in the ticket detail screen.
 */
data class TicketMessageUi(
    val id: String,
    val authorName: String,
    /** Second line shown under the author name. */
    val authorCaption: String,
    val body: String,
    val createdAtLabel: String,
    /** True when the current user wrote it. */
    val isSelf: Boolean,
    /** True when the host side wrote it. */
    val isHost: Boolean,
    /** True for system marker rows. */
    val isSystem: Boolean,
)
