/*
 * Converts a CaptureSnagForm to and from a flat string map for draft storage, so a draft survives
 * as plain key/value text.
 */
package uk.velmeno.companion.maintenance

import uk.velmeno.companion.data.draft.CaptureDraftKeys

internal fun CaptureSnagForm.toDraftFields(): Map<String, String> = buildMap {
  if (title.isNotBlank()) put("title", title)
  if (description.isNotBlank()) put("description", description)
  severity?.let { put("severity", it) }
  date?.let { put("date", it) }
  reporterId?.let { put("reporterId", it) }
  // An empty photo list writes no entry, so on the way back decodeUris is given null.
  if (photoUris.isNotEmpty()) put("photoUris", CaptureDraftKeys.encodeUris(photoUris))
}

/**
 * Blank severity, date and reporterId come back as null, even though toDraftFields stores them
 * whenever they are non-null, blank or not.
 */
internal fun Map<String, String>.toCaptureSnagForm(): CaptureSnagForm = CaptureSnagForm(
  title = this["title"].orEmpty(),
  description = this["description"].orEmpty(),
  severity = this["severity"]?.takeIf { it.isNotBlank() },
  date = this["date"]?.takeIf { it.isNotBlank() },
  reporterId = this["reporterId"]?.takeIf { it.isNotBlank() },
  photoUris = CaptureDraftKeys.decodeUris(this["photoUris"]),
)
