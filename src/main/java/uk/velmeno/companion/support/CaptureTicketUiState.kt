package uk.velmeno.companion.support

/** Presentation state for the Capture Ticket screen (raw text fields + explicit local save). */
data class CaptureTicketUiState(
    val loading: Boolean = false,
    val subject: String = "",
    val body: String = "",
    val severity: String = CaptureTicketPresentation.SEVERITY_INFO,
    val severityLabel: String = "Info",
    /** The full selectable severity list. */
    val severities: List<CaptureTicketSeverityOption> = CaptureTicketPresentation.SEVERITIES,
    /** Attached photo URI strings. */
    val photoUris: List<String> = emptyList(),
    val online: Boolean = true,
    val saveLabel: String = "Save",
    val saving: Boolean = false,
    /** True after a successful local save. */
    val saved: Boolean = false,
    val errors: CaptureTicketFieldErrors = CaptureTicketFieldErrors(),
    val formError: String? = null,
    /** Optional notice line shown on the screen. */
    val notice: String? = null,
)
