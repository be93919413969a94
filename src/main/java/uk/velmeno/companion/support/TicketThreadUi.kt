package uk.velmeno.companion.support

import uk.velmeno.companion.core.ui.theme.AirframeTone

/** Support ticket thread detail with UI-ready strings. */
data class TicketThreadUi(
    val localId: String,
    val subject: String,
    val statusLabel: String,
    val statusTone: AirframeTone,
    val severityLabel: String,
    val severityTone: AirframeTone,
    val replyWaiting: Boolean,
    val pending: Boolean,
    val failed: Boolean,
    val messages: List<TicketMessageUi>,
)
