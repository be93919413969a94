/*
 * Holds the signed-in tenant, optional email and user id, and offline-only flag.
 */
package uk.velmeno.companion.data.auth

data class AuthSession(
    val tenantId: String,
    val email: String?,
    val userId: String? = null,
    val offlineOnly: Boolean = false,
)
