/*
 * Converts the capture form to and from a flat string map for draft storage. Only values that are
 * set or non-blank are written, and reading treats missing or blank entries as unset. An empty
 * form therefore round-trips as an empty map.
 */
package uk.velmeno.companion.maintenance

import uk.velmeno.companion.data.draft.CaptureDraftKeys

fun CaptureMaintenanceForm.toDraftFields(): Map<String, String> = buildMap {
    date?.let { put("date", it) }
    hoursAt?.let { put("hoursAt", it) }
    if (summary.isNotBlank()) put("summary", summary)
    if (org.isNotBlank()) put("org", org)
    if (engineerName.isNotBlank()) put("engineerName", engineerName)
    if (engineerReference.isNotBlank()) put("engineerReference", engineerReference)
    clearsSnagId?.let { put("clearsSnagId", it) }
    // The photo list is stored as a single encoded string under one key, because the map holds
    // only strings.
    if (photoUris.isNotEmpty()) put("photoUris", CaptureDraftKeys.encodeUris(photoUris))
}

/**
 * Blank date, hours-at and snag id are read back as null, so toState applies its defaults and the
 * "None" option again.
 */
fun Map<String, String>.toCaptureMaintenanceForm(): CaptureMaintenanceForm = CaptureMaintenanceForm(
    date = get("date")?.takeIf { it.isNotBlank() },
    hoursAt = get("hoursAt")?.takeIf { it.isNotBlank() },
    summary = get("summary").orEmpty(),
    org = get("org").orEmpty(),
    engineerName = get("engineerName").orEmpty(),
    engineerReference = get("engineerReference").orEmpty(),
    clearsSnagId = get("clearsSnagId")?.takeIf { it.isNotBlank() },
    photoUris = CaptureDraftKeys.decodeUris(get("photoUris")),
)
