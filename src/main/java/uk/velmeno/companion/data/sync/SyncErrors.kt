/*
 * Turns a thrown sync failure into one message string, checking serialization, HTTP and I/O
 * failures in that order before falling back to the exception's own text.
 */
package uk.velmeno.companion.data.sync

import java.io.IOException

import kotlinx.serialization.SerializationException

import retrofit2.HttpException

import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.remote.TlsErrors

/** Maps sync failures to short, user-visible messages. */
object SyncErrors {
    fun userMessage(error: Throwable): String = when (error) {
        is SerializationException -> "Could not read workspace data from the server."
        is HttpException -> HttpErrors.message(error)
        is IOException -> {
            val detail = error.message.orEmpty()
            // An I/O error whose message holds "pull HTTP 401" in any letter case is shown as an
            // expired session; other I/O errors go to TlsErrors.
            if (detail.contains("pull HTTP 401", ignoreCase = true)) {
                "Your session expired. Sign in again, then sync."
            } else {
                TlsErrors.userMessage(error)
            }
        }
        else -> error.message?.trim().orEmpty().ifEmpty { "Could not refresh from the server." }
    }
}
