/*
 * Groups one optional message per maintenance form field, with hasAny reporting whether any
 * message is set.
 */
package uk.velmeno.companion.maintenance

/** Per-field validation messages. Null means the field is fine. */
data class CaptureMaintenanceFieldErrors(
    val date: String? = null,
    val hoursAt: String? = null,
    val summary: String? = null,
    val org: String? = null,
    val engineerName: String? = null,
    val engineerReference: String? = null,
    val engineerSignature: String? = null,
    val snag: String? = null,
) {
    /**
     * Recomputed on every read from all eight fields; a default instance gives false, while one
     * with only snag set gives true.
     */
    val hasAny: Boolean
        get() = listOf(date, hoursAt, summary, org, engineerName, engineerReference, engineerSignature, snag)
            .any { it != null }
}
