package uk.velmeno.companion.data.local

/**
 * Implemented by anything that must tear down locally cached state when a
 * session is ended.
 *
 * The full teardown is split into two lifecycles; [wipe] runs both.
 */
interface SessionWiper {
    /** Clear the authenticated session — tokens + tenant scope. */
    suspend fun wipeSession()

    /** Clear workspace-scoped cache/persisted rows that must not cross workspaces. */
    suspend fun wipeWorkspace()

    /** Full local-store teardown: credentials + the entire offline store. */
    suspend fun wipe() {
        // Workspace runs first so its teardown can still read session state, such as the tenant
        // scope.
        wipeWorkspace()
        wipeSession()
    }
}
