package uk.velmeno.companion.data.sync

import java.io.IOException
import uk.velmeno.companion.data.remote.dto.TokenResponse

/**
 * Exchanges sign-in credentials for a workspace session, so [uk.velmeno.companion.data.auth.AuthRepository]
 * signs in without depending on the whole sync engine.
 */
interface TokenIssuer {
    @Throws(IOException::class)
    suspend fun issueToken(tenantSlug: String, email: String, password: String): TokenResponse
}
