/*
 * Adds headers to each outgoing OkHttp request: every request gets the client header, and paths
 * not matched by isPublic also get a bearer token and tenant id from TokenStore. Both are read at
 * send time, so a token stored after the client is built is used without rebuilding it.
 */
package uk.velmeno.companion.data.remote

import okhttp3.Interceptor
import okhttp3.Response
import uk.velmeno.companion.data.local.TokenStore

class AuthInterceptor(
    private val tokenStore: TokenStore,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .header(HEADER_CLIENT, CLIENT_COMPANION)

        // The encoded path excludes the query string, so query parameters never make a request
        // public.
        val path = request.url.encodedPath
        val isPublic = isPublic(path)
        if (isPublic) return chain.proceed(builder.build())

        // A missing token or tenant only leaves that header off, and the request is still sent.
        val access = tokenStore.accessToken()
        if (access != null) {
            builder.header(HEADER_AUTHORIZATION, "Bearer $access")
        }
        val tenant = tokenStore.tenantId()
        if (tenant != null) {
            builder.header(HEADER_TENANT, tenant)
        }

        return chain.proceed(builder.build())
    }

    companion object {
        // Endpoints that are called without a session, so no token or tenant is attached.
        // api/auth/me asks who the session is, so it carries the session's token.
        private fun isPublic(path: String): Boolean =
            (path.contains("/api/auth/") && !path.endsWith("/api/auth/me")) ||
                path.contains("/api/marketplace/") ||
                path.endsWith("/api/branding") ||
                path.endsWith("/api/health")

        const val HEADER_AUTHORIZATION = "Authorization"
        const val HEADER_TENANT = "X-Tenant-Id"
        const val HEADER_CLIENT = "X-Airframe-Client"
        const val CLIENT_COMPANION = "companion"
    }
}
