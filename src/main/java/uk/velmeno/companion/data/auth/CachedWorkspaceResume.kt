/*
 * Carries the tenant, display name, slug and email for a resume offer.
 */
package uk.velmeno.companion.data.auth

data class CachedWorkspaceResume(
    val tenantId: String,
    val workspaceName: String,
    val tenantSlug: String,
    val email: String?,
)
