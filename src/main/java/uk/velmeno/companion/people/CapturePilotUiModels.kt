/*
 * Round-trips a CapturePilotForm through a string map that keeps only filled fields.
 */
package uk.velmeno.companion.people

fun CapturePilotForm.toDraftFields(): Map<String, String> = buildMap {
    if (name.isNotBlank()) put("name", name)
    if (email.isNotBlank()) put("email", email)
    role?.let { put("role", it) }
    if (licence.isNotBlank()) put("licence", licence)
    if (medicalExpiry.isNotBlank()) put("medicalExpiry", medicalExpiry)
    if (photoUri.isNotBlank()) put("photoUri", photoUri)
}

/**
 * Absent keys read back as empty strings or a null role, and touched is set so toState prefers
 * these values over the stored pilot's.
 */
fun Map<String, String>.toCapturePilotForm(): CapturePilotForm = CapturePilotForm(
    touched = true,
    name = this["name"].orEmpty(),
    email = this["email"].orEmpty(),
    role = this["role"]?.takeIf { it.isNotBlank() },
    licence = this["licence"].orEmpty(),
    medicalExpiry = this["medicalExpiry"].orEmpty(),
    photoUri = this["photoUri"].orEmpty(),
)
