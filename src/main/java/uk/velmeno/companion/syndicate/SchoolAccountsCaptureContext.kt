/*
 * Aircraft and syndicate chosen for recording entries; ready only when aircraftId is non-blank.
 */
package uk.velmeno.companion.syndicate

data class SchoolAccountsCaptureContext(
    val aircraftId: String = "",
    val reg: String = "",
    val syndicateId: String = "",
    val syndicateName: String = "",
) {
    val captureReady: Boolean get() = aircraftId.isNotBlank()
}
