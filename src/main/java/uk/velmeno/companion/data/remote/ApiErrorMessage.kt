/*
 * Picks a message for a failure: a non-blank JSON error field from an HTTP error body, else the
 * exception message, else the caller's fallback.
 */
package uk.velmeno.companion.data.remote

import kotlinx.serialization.json.Json
import retrofit2.HttpException

private val errorJson = Json { ignoreUnknownKeys = true }

/** Best-effort extraction of a JSON `{"error":"..."}` body from a Retrofit failure. */
fun Throwable.networkErrorMessage(fallback: String): String {
    if (this is HttpException) {
        val body = runCatching { response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
        // An unreadable or non-JSON body gives null here, so the lookup falls through.
        val fromBody = runCatching { errorJson.decodeFromString<ApiErrorBody>(body).error }.getOrNull()
        if (!fromBody.isNullOrBlank()) return fromBody
    }
    val text = message
    // Messages starting with HTTP, such as Retrofit's status-line text, are skipped.
    if (!text.isNullOrBlank() && !text.startsWith("HTTP")) return text
    return fallback
}
