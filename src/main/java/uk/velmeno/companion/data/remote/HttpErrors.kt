/*
 * Builds "HTTP <code> <reason>" from a Retrofit HttpException. The reason is the JSON "error"
 * string in the body, else the status message, else the exception message.
 */
package uk.velmeno.companion.data.remote

import retrofit2.HttpException

object HttpErrors {
    fun message(error: HttpException): String {
        val body = runCatching { error.response()?.errorBody()?.string().orEmpty() }.getOrDefault("")
        val server = ERROR_FIELD.find(body)?.groupValues?.getOrNull(1)?.trim().orEmpty()
        val reason = server.ifBlank { error.message().orEmpty().ifBlank { error.message.orEmpty() } }
        return "HTTP ${error.code()} $reason".trim()
    }

    private val ERROR_FIELD = """"error"\s*:\s*"((?:\\.|[^"\\])*)"""".toRegex()
}
