package uk.velmeno.companion.data.repo

/**
 * An engineer attestation: the engineer's name, reference number, the signature PNG and
 * the signing time.
 */
data class EngineerAttestationDraft(
    val engineerName: String,
    val referenceNumber: String,
    /** URI of the local signature PNG. */
    val signaturePngUri: String,
    val signedAt: String,
)
