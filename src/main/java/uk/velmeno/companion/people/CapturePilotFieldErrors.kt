package uk.velmeno.companion.people

/**
 * Per-field validation errors for the pilot-capture form. `null` means the
 * field has no error.
 */
data class CapturePilotFieldErrors(
    val name: String? = null,
    val email: String? = null,
    val role: String? = null,
    val licence: String? = null,
    val medicalExpiry: String? = null,
) {
    /**
     * True when any field has an error; an empty-string message still counts as one.
     */
    val hasAny: Boolean
        get() = listOf(name, email, role, licence, medicalExpiry).any { it != null }
}
