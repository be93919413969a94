package uk.velmeno.companion.fleet

/** Per-field problems to show under the text fields. Null = no error. */
data class CaptureAircraftFieldErrors(
    val registration: String? = null,
    val make: String? = null,
) {
    /**
     * Any non-null message makes toDraft return an error.
     */
    val hasAny: Boolean get() = registration != null || make != null
}
