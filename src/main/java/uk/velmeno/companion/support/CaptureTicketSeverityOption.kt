package uk.velmeno.companion.support

/** One selectable ticket severity: [id] is what the draft stores, [label] what the picker shows. */
data class CaptureTicketSeverityOption(
    val id: String,
    val label: String,
)
