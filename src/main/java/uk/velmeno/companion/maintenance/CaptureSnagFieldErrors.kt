package uk.velmeno.companion.maintenance

/** Per-field validation errors; `null` means the field is fine. */
data class CaptureSnagFieldErrors(
    val title: String? = null,
    val description: String? = null,
    val severity: String? = null,
    val date: String? = null,
    val reporterId: String? = null,
) {
    /**
     * Any message blocks saving. toDraft reports only the first of title, description, severity
     * and date.
     */
    val hasAny: Boolean
        get() = listOf(title, description, severity, date, reporterId).any { it != null }
}
