package uk.velmeno.companion.maintenance

/**
 * Raw, field-shaped maintenance input. Strings carry the text in its
 * as-typed form. [photoUris] is the list of photo handles attached to the entry.
 */
data class CaptureMaintenanceForm(
    val date: String? = null,
    val hoursAt: String? = null,
    val summary: String = "",
    val org: String = "",
    val engineerName: String = "",
    val engineerReference: String = "",
    /** The id of the snag this work clears, or null if it clears none. */
    val clearsSnagId: String? = null,
    val photoUris: List<String> = emptyList(),
)
