/*
 * Turns an engineer's attestation draft into custom fields for a maintenance record.
 * payloadFromDraft builds the payload and customFields then writes each non-blank value under both
 * the app key and its web counterpart; blank values add no keys. The web signatory role is added
 * only when payload.isComplete(false) holds.
 */
package uk.velmeno.companion.data.maintenance

import uk.velmeno.companion.data.repo.EngineerAttestationDraft

object EngineerAttestationMappers {
    /**
     * Name and reference are trimmed, but signedAt is copied as given.
     */
    fun payloadFromDraft(draft: EngineerAttestationDraft): EngineerAttestationPayload =
        EngineerAttestationPayload(
            certifyingEngineer = draft.engineerName.trim(),
            certifyingEngineerReference = draft.referenceNumber.trim(),
            certifyingEngineerSignatureFileId = "",
            certifyingEngineerSignedAt = draft.signedAt,
        )

    fun customFields(payload: EngineerAttestationPayload): Map<String, String> = buildMap {
        // Example: a name of "N" yields three entries, certifyingEngineer, digitalSignatureBy and
        // recordSignatoryName, all set to "N".
        if (payload.certifyingEngineer.isNotBlank()) {
            put(EngineerAttestationFields.NAME, payload.certifyingEngineer)
            put(EngineerAttestationFields.WEB_DIGITAL_SIGNATURE_BY, payload.certifyingEngineer)
            put(EngineerAttestationFields.WEB_SIGNATORY_NAME, payload.certifyingEngineer)
        }
        if (payload.certifyingEngineerReference.isNotBlank()) {
            put(EngineerAttestationFields.REFERENCE, payload.certifyingEngineerReference)
            put(EngineerAttestationFields.WEB_SIGNATORY_NUMBER, payload.certifyingEngineerReference)
        }
        if (payload.certifyingEngineerSignatureFileId.isNotBlank()) {
            put(EngineerAttestationFields.SIGNATURE_FILE_ID, payload.certifyingEngineerSignatureFileId)
            put(EngineerAttestationFields.WEB_DIGITAL_SIGNATURE_FILE_ID, payload.certifyingEngineerSignatureFileId)
        }
        if (payload.certifyingEngineerSignedAt.isNotBlank()) {
            put(EngineerAttestationFields.SIGNED_AT, payload.certifyingEngineerSignedAt)
            put(EngineerAttestationFields.WEB_DIGITAL_SIGNATURE_AT, payload.certifyingEngineerSignedAt)
        }
        // The role is written with the fixed value "certifying_engineer", never taken from the
        // payload.
        if (payload.isComplete(false)) {
            put(EngineerAttestationFields.WEB_SIGNATORY_ROLE, EngineerAttestationFields.WEB_DEFAULT_SIGNATORY_ROLE)
        }
    }
}
