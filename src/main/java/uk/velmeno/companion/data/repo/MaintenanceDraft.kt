package uk.velmeno.companion.data.repo

/**
 * The fields the maintenance form collects.
 */
data class MaintenanceDraft(
    val aircraftId: String,
    val date: String,
    val hoursAtMinutes: Int,     // integer minutes
    val summary: String,
    val org: String,
    /** When set, the id of the snag this entry clears. */
    val clearsSnagId: String? = null,
    /** URIs of evidence photos. */
    val photoUris: List<String> = emptyList(),
    /** Optional engineer attestation; null when absent. */
    val engineerAttestation: EngineerAttestationDraft? = null,
)
