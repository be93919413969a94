/*
 * Turns network failures into user-facing text. userMessage joins the messages of the error and
 * all its causes. It looks in that text for not-yet-valid and then expired certificate wording,
 * which points to a wrong device clock. Otherwise it gives a generic TLS message or the error's
 * own message. isTlsFailure walks the same cause chain.
 */
package uk.velmeno.companion.data.remote

import javax.net.ssl.SSLException
import kotlin.sequences.generateSequence
import kotlin.sequences.joinToString
import kotlin.sequences.mapNotNull

object TlsErrors {
    fun userMessage(error: Throwable): String {
        val chain = generateSequence(error) { it.cause }
            .mapNotNull { it.message }
            .joinToString(" ")
        return when {
            // Not-yet-valid is checked first, so text that mentions both conditions gives
            // CLOCK_BEHIND.
            isNotYetValid(chain) -> CLOCK_BEHIND
            isExpired(chain) -> CLOCK_AHEAD
            isTlsFailure(error) -> USER_MESSAGE
            else -> error.message?.trim()?.takeIf { it.isNotEmpty() } ?: "Could not reach Airframe"
        }
    }

    /**
     * A match anywhere in the cause chain counts, so an IOException wrapping an SSLException is a
     * TLS failure.
     */
    fun isTlsFailure(error: Throwable): Boolean =
        generateSequence(error) { it.cause }.any { cause ->
            cause is SSLException ||
                cause.message.orEmpty().contains("Chain validation failed", ignoreCase = true) ||
                cause.message.orEmpty().contains("Trust anchor for certification path not found", ignoreCase = true) ||
                cause.message.orEmpty().contains("CertPathValidatorException", ignoreCase = true)
        }

    private fun isNotYetValid(text: String): Boolean =
        text.contains("not yet valid", ignoreCase = true) ||
            text.contains("CertificateNotYetValid", ignoreCase = true) ||
            text.contains("NotBefore")

    private fun isExpired(text: String): Boolean =
        text.contains("CertificateExpired", ignoreCase = true) ||
            (text.contains("NotAfter") && text.contains("expired", ignoreCase = true))

    const val CLOCK_AHEAD = "This device's date looks wrong. Set it to today, then try again."
    const val CLOCK_BEHIND = "This device's date is behind. Set it to today, then try again."
    const val USER_MESSAGE =
        "Could not verify a secure connection to Airframe. " +
            "Check that this device's date is correct, then try again."
}
