package uk.velmeno.companion.data.maintenance

/**
 * Attestation keys stored in maintenance record custom fields.
 * The WEB_* keys are the web app sign-off names (digitalSignature* / recordSignatory*).
 */
object EngineerAttestationFields {
    /**
     * customFields also writes each of these values under its WEB_* counterpart.
     */
    const val NAME = "certifyingEngineer"
    const val REFERENCE = "certifyingEngineerReference"
    const val SIGNATURE_FILE_ID = "certifyingEngineerSignatureFileId"
    const val SIGNED_AT = "certifyingEngineerSignedAt"

    const val WEB_SIGNATORY_ROLE = "recordSignatoryRole"
    const val WEB_SIGNATORY_NAME = "recordSignatoryName"
    const val WEB_SIGNATORY_NUMBER = "recordSignatoryNumber"
    const val WEB_DIGITAL_SIGNATURE_FILE_ID = "digitalSignatureFileId"
    const val WEB_DIGITAL_SIGNATURE_AT = "digitalSignatureAt"
    const val WEB_DIGITAL_SIGNATURE_BY = "digitalSignatureBy"
    /**
     * Written under WEB_SIGNATORY_ROLE only when the payload reports complete.
     */
    const val WEB_DEFAULT_SIGNATORY_ROLE = "certifying_engineer"
}
