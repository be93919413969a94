package uk.velmeno.companion.data.workspace

import kotlinx.coroutines.flow.StateFlow

/**
 * The workspace-name surface that callers depend on instead of the concrete [WorkspaceNameStore].
 */
interface WorkspaceNames {
    /** The live workspace display name, or `""` when unset. */
    val name: StateFlow<String>

    /**
     * Persist [name], trimmed. A blank/null name is a no-op and does not clobber a previously saved
     * value.
     */
    fun save(name: String?)

    /** The last tenant id the pilot signed in to, or null when none has been remembered. */
    fun lastTenantId(): String?

    /** The last tenant slug the pilot signed in to, or null when none has been remembered. */
    fun lastTenantSlug(): String?

    /** The last email address the pilot signed in with, or null when none has been remembered. */
    fun lastEmail(): String?

    /**
     * Remember [tenantId] as the last workspace signed in to. Blank input is a no-op and does not
     * clobber a previously saved value -- same no-clobber discipline as [save].
     */
    fun rememberTenant(tenantId: String)

    /**
     * Remember [slug] as the last tenant slug picked. Blank input is a no-op -- same discipline as
     * [save]/[rememberTenant].
     */
    fun rememberTenantSlug(slug: String)

    /**
     * Remember [email] as the last address signed in with. Blank input is a no-op, same no-clobber
     * discipline as [save].
     */
    fun rememberEmail(email: String)

    /** Forget the remembered workspace display name AND the last tenant/slug/email values. */
    fun clear()
}
