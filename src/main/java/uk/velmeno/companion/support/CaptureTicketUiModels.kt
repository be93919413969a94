package uk.velmeno.companion.support

import uk.velmeno.companion.data.draft.CaptureDraftKeys

/**
 * Converts a [CaptureTicketForm] to a `Map<String,String>` of draft fields. Blank text fields,
 * a missing severity and an empty photo list are left out.
 */
fun CaptureTicketForm.toDraftFields(): Map<String, String> = buildMap {
    // Whitespace-only text is left out, so it reloads as ""; other text is stored untrimmed.
    if (subject.isNotBlank()) put("subject", subject)
    if (body.isNotBlank()) put("body", body)
    // A blank severity is still written here; toCaptureTicketForm drops it again on read.
    severity?.let { put("severity", it) }
    if (photoUris.isNotEmpty()) put("photoUris", CaptureDraftKeys.encodeUris(photoUris))
}

/** Reconstructs a [CaptureTicketForm] from a form-draft's persisted fields. */
fun Map<String, String>.toCaptureTicketForm(): CaptureTicketForm = CaptureTicketForm(
    subject = this["subject"].orEmpty(),
    body = this["body"].orEmpty(),
    severity = this["severity"]?.takeIf { it.isNotBlank() },
    photoUris = CaptureDraftKeys.decodeUris(this["photoUris"]),
)
