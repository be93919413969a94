package uk.velmeno.companion.data.repo

/**
 * Inputs for a part add / replace, with an optional engineer attestation.
 */
data class PartDraft(
    val aircraftId: String,
    val name: String,
    val partNo: String,
    val serial: String,
    val fittedDate: String?,
    val lifeBasis: String,
    val notes: String = "",
    val photoUris: List<String> = emptyList(),
    val engineerAttestation: EngineerAttestationDraft? = null,
)
