package uk.velmeno.companion.maintenance

/** Inline, per-field validation errors for the part form; null = valid. */
data class CapturePartFieldErrors(
    val name: String? = null,
    val partNo: String? = null,
    val serial: String? = null,
    val fittedDate: String? = null,
    val lifeBasis: String? = null,
) {
    /**
     * True if any field has an error; a blank message still counts.
     */
    val hasAny: Boolean
        get() = listOf(name, partNo, serial, fittedDate, lifeBasis).any { it != null }
}
