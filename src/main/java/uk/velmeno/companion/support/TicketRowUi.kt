package uk.velmeno.companion.support

import uk.velmeno.companion.core.ui.theme.AirframeTone

/** Support ticket list row with UI-ready strings. */
data class TicketRowUi(
    val localId: String,
    val subject: String,
    val body: String,
    val lastReplyPreview: String,
    val lastReplyCaption: String,
    val severityLabel: String,
    val severityTone: AirframeTone,
    val statusLabel: String,
    val statusTone: AirframeTone,
    val replyWaiting: Boolean,
    val pending: Boolean,
    val failed: Boolean,
)
