package uk.velmeno.companion.support

/**
 * Per-field validation errors for the capture-ticket form. All-null means valid; [hasAny]
 * is true when at least one field has an error.
 */
data class CaptureTicketFieldErrors(
    val subject: String? = null,
    val body: String? = null,
    val severity: String? = null,
) {
    /**
     * A new field must be added to this list, or hasAny ignores its error.
     */
    val hasAny: Boolean get() = listOf(subject, body, severity).any { it != null }
}
