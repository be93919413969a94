package uk.velmeno.companion.maintenance

import uk.velmeno.companion.data.draft.CaptureDraftKeys

/** Keys for the capture part editor's draft fields. */
private object CapturePartDraftKeys {
    /**
     * These strings are the stored draft keys; toCapturePartForm reads by the same names, so
     * renaming one leaves values in existing drafts unread.
     */
    const val NAME = "name"
    const val PART_NO = "partNo"
    const val SERIAL = "serial"
    const val FITTED_DATE = "fittedDate"
    const val LIFE_BASIS = "lifeBasis"
    const val NOTES = "notes"
    /** Picked photo URIs, encoded by [CaptureDraftKeys.encodeUris]. */
    const val PHOTO_URIS = "photoUris"
}

/**
 * Draft fields for the capture part form. Blank text fields, `null` values and an
 * empty photo list leave a field unset.
 */
fun CapturePartForm.toDraftFields(): Map<String, String> = buildMap {
    // Whitespace-only text is dropped here, so it restores as an empty string rather than
    // round-tripping.
    if (name.isNotBlank()) put(CapturePartDraftKeys.NAME, name)
    if (partNo.isNotBlank()) put(CapturePartDraftKeys.PART_NO, partNo)
    if (serial.isNotBlank()) put(CapturePartDraftKeys.SERIAL, serial)
    // Nullable fields are stored even when blank; the restore turns a blank value back into null.
    fittedDate?.let { put(CapturePartDraftKeys.FITTED_DATE, it) }
    lifeBasis?.let { put(CapturePartDraftKeys.LIFE_BASIS, it) }
    if (notes.isNotBlank()) put(CapturePartDraftKeys.NOTES, notes)
    if (photoUris.isNotEmpty()) put(CapturePartDraftKeys.PHOTO_URIS, CaptureDraftKeys.encodeUris(photoUris))
}

/** Restore the capture part form from a saved draft's fields; absent keys keep the defaults. */
fun Map<String, String>.toCapturePartForm(): CapturePartForm = CapturePartForm(
    name = this[CapturePartDraftKeys.NAME].orEmpty(),
    partNo = this[CapturePartDraftKeys.PART_NO].orEmpty(),
    serial = this[CapturePartDraftKeys.SERIAL].orEmpty(),
    fittedDate = this[CapturePartDraftKeys.FITTED_DATE]?.ifBlank { null },
    lifeBasis = this[CapturePartDraftKeys.LIFE_BASIS]?.ifBlank { null },
    notes = this[CapturePartDraftKeys.NOTES].orEmpty(),
    photoUris = CaptureDraftKeys.decodeUris(this[CapturePartDraftKeys.PHOTO_URIS]),
)
