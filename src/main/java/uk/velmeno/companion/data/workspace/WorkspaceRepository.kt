package uk.velmeno.companion.data.workspace

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.data.sync.SyncEngine
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * The single read/write seam for the pilot's workspace name, backed by [WorkspaceNames].
 */
@Singleton
class WorkspaceRepository
@Inject
constructor(
    private val store: WorkspaceNames,
    private val engine: SyncEngine,
    private val syncScheduler: SyncScheduler,
    @param:Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {

    /** The current workspace display name ("" when unset). */
    val name: StateFlow<String> = store.name

    /** Persist a workspace-name entry. */
    fun save(name: String?) = store.save(name)

    /** Refreshes the workspace identity through [SyncEngine.refreshWorkspaceIdentity] on the IO dispatcher. */
    suspend fun refresh() {
        // Switches to the IO dispatcher so the caller's thread is not blocked; suspends until the
        // refresh returns and rethrows any failure it throws.
        withContext(io) { engine.refreshWorkspaceIdentity() }
    }

    /** Runs an immediate sync through [SyncScheduler.syncNow] on the IO dispatcher. */
    suspend fun refreshFromServer() {
        // Same dispatcher switch as [refresh]; suspends until syncNow returns.
        withContext(io) { syncScheduler.syncNow() }
    }
}
