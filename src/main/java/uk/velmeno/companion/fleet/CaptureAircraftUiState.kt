/*
 * Holds an immutable snapshot of the aircraft capture form: field texts, connectivity, save
 * progress, and field, form and notice messages. The defaults give a blank, online form with a
 * Save label.
 */
package uk.velmeno.companion.fleet

data class CaptureAircraftUiState(
    val loading: Boolean = false,
    val registration: String = "",
    val make: String = "",
    val model: String = "",
    val serialNumber: String = "",
    val homeBase: String = "",
    val photoUri: String = "",
    val online: Boolean = true,
    val saveLabel: String = "Save",
    val saving: Boolean = false,
    val saved: Boolean = false,
    val errors: CaptureAircraftFieldErrors = CaptureAircraftFieldErrors(),
    val formError: String? = null,
    val notice: String? = null,
)
