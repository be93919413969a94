/*
 * Converts a capture form to a map of its non-blank fields under fixed keys and back again.
 */
package uk.velmeno.companion.fleet

private const val FIELD_REGISTRATION = "registration"
private const val FIELD_MAKE = "make"
private const val FIELD_MODEL = "model"
private const val FIELD_SERIAL_NUMBER = "serialNumber"
private const val FIELD_HOME_BASE = "homeBase"
private const val FIELD_PHOTO_URI = "photoUri"

/**
 * Blank fields are left out, so a form with no entered text yields an empty map; the stored values
 * are not trimmed.
 */
fun CaptureAircraftForm.toDraftFields(): Map<String, String> = buildMap {
    if (registration.isNotBlank()) put(FIELD_REGISTRATION, registration)
    if (make.isNotBlank()) put(FIELD_MAKE, make)
    if (model.isNotBlank()) put(FIELD_MODEL, model)
    if (serialNumber.isNotBlank()) put(FIELD_SERIAL_NUMBER, serialNumber)
    if (homeBase.isNotBlank()) put(FIELD_HOME_BASE, homeBase)
    if (photoUri.isNotBlank()) put(FIELD_PHOTO_URI, photoUri)
}

/**
 * touched is true whenever the map has any entry, and absent keys become empty strings. For
 * example, {make=Cessna} gives touched true, make "Cessna" and registration "".
 */
fun Map<String, String>.toCaptureAircraftForm(): CaptureAircraftForm = CaptureAircraftForm(
    touched = isNotEmpty(),
    registration = this[FIELD_REGISTRATION].orEmpty(),
    make = this[FIELD_MAKE].orEmpty(),
    model = this[FIELD_MODEL].orEmpty(),
    serialNumber = this[FIELD_SERIAL_NUMBER].orEmpty(),
    homeBase = this[FIELD_HOME_BASE].orEmpty(),
    photoUri = this[FIELD_PHOTO_URI].orEmpty(),
)
