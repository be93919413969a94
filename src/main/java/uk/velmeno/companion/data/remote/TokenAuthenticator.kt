/*
 * OkHttp authenticator for 401 responses that never refreshes tokens itself. It retries only when
 * TokenStore already holds a token different from the rejected one, for example because another
 * request stored a new token meanwhile. Auth endpoints and requests already retried once get no
 * retry.
 */
package uk.velmeno.companion.data.remote

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import uk.velmeno.companion.data.local.TokenStore

class TokenAuthenticator(
    private val tokenStore: TokenStore,
) : Authenticator {

    private val lock = Any()

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.request.url.encodedPath.contains("/api/auth/")) return null
        // The count includes this response, so 2 means one retry has already happened. Returning
        // null hands the 401 back to the caller.
        if (responseCount(response) >= 2) return null

        synchronized(lock) {
            val rejectedToken = response.request.header("Authorization").bearerToken()
            val currentToken = tokenStore.accessToken()

            // Retry only when another request has already stored a different token.
            if (currentToken == null || rejectedToken == null || currentToken == rejectedToken) return null

            return response.request.newBuilder()
                .header("Authorization", "Bearer $currentToken")
                .build()
        }
    }

    private fun String?.bearerToken(): String? = this
        ?.removePrefix("Bearer ")
        ?.trim()
        ?.takeIf { it.isNotEmpty() }

    private fun responseCount(response: Response): Int {
        var count = 1
        var priorResponse = response.priorResponse
        while (priorResponse != null) {
            count += 1
            priorResponse = priorResponse.priorResponse
        }
        return count
    }
}
