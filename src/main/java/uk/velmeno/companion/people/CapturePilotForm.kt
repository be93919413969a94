package uk.velmeno.companion.people

/**
 * Raw pilot-capture form state. A `null` [role] means no role has been chosen
 * yet.
 */
data class CapturePilotForm(
    val touched: Boolean = false,
    val name: String = "",
    val email: String = "",
    val role: String? = null,
    val licence: String = "",
    val medicalExpiry: String = "",
    /** URI string of a selected photo, or empty. */
    val photoUri: String = "",
)
