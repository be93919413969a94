/*
 * Holds a certifying engineer's name, reference, signature file id and signing time as a
 * serializable record, and checks it before capture.
 */
package uk.velmeno.companion.data.maintenance

import java.time.Instant
import kotlinx.serialization.Serializable

@Serializable
data class EngineerAttestationPayload(
    val certifyingEngineer: String = "",
    val certifyingEngineerReference: String = "",
    val certifyingEngineerSignatureFileId: String = "",
    val certifyingEngineerSignedAt: String = "",
) {
    /**
     * The signature check is skipped when requireSignature is false; the signing time is never
     * checked.
     */
    fun isComplete(requireSignature: Boolean = true): Boolean =
        certifyingEngineer.isNotBlank() &&
            certifyingEngineerReference.isNotBlank() &&
            (!requireSignature || certifyingEngineerSignatureFileId.isNotBlank())

    /**
     * Returns the first failing rule's message, in name, reference, signature order, or null when
     * all pass.
     */
    fun validateForCapture(requireSignature: Boolean = true): String? =
        when {
            certifyingEngineer.isBlank() -> "Enter the certifying engineer name"
            certifyingEngineerReference.isBlank() -> "Enter licence or approval reference number"
            requireSignature && certifyingEngineerSignatureFileId.isBlank() -> "Draw the engineer signature"
            else -> null
        }

    companion object {
        /**
         * Trims both inputs and stamps the current instant as ISO-8601 text; the signature id
         * stays blank, so a check that requires it fails until it is set.
         */
        fun fresh(name: String, reference: String): EngineerAttestationPayload =
            EngineerAttestationPayload(
                certifyingEngineer = name.trim(),
                certifyingEngineerReference = reference.trim(),
                certifyingEngineerSignedAt = Instant.now().toString(),
            )
    }
}
