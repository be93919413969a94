/*
 * Tears down locally held state in two steps, each run on the injected IO dispatcher. wipeSession
 * drops stored tokens, capture drafts and the tenant scope. wipeWorkspace deletes pending-media
 * rows for the current tenant, empties the Room database, removes the media directories and clears
 * the workspace caches. The interface's default wipe runs wipeWorkspace first, so the tenant id
 * can still be read for the pending-media delete.
 */
package uk.velmeno.companion.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.auth.OfflineAccess
import uk.velmeno.companion.data.billing.BillingSnapshots
import uk.velmeno.companion.data.draft.CaptureDraftStore
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.repo.BusinessLedgerStore
import uk.velmeno.companion.data.sync.CompanionUpdates
import uk.velmeno.companion.data.workspace.WorkspaceNames

/**
 * Hilt-backed [SessionWiper] that clears the stored credentials, the offline
 * database, on-disk media and the workspace-scoped caches.
 */
@Singleton
class LocalStoreWiper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: AirframeDatabase,
    private val tokenStore: TokenStore,
    private val tenantScope: TenantScope,
    private val pendingMediaDao: PendingMediaDao,
    private val workspaceNames: WorkspaceNames,
    private val billingSnapshots: BillingSnapshots,
    private val businessLedgerStore: BusinessLedgerStore,
    private val companionUpdates: CompanionUpdates,
    private val captureDraftStore: CaptureDraftStore,
    private val offlineAccess: OfflineAccess,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : SessionWiper {

    override suspend fun wipeSession() {
        withContext(io) {
            tokenStore.clear()
            // Draft capture attachments are private app-storage media.
            captureDraftStore.clearAll()
            // A full wipe relies on wipeWorkspace having read tenantId before this clears the
            // scope.
            tenantScope.clear()
        }
    }

    override suspend fun wipeWorkspace() {
        // Room's clearAllTables rejects calls on the main thread, so the whole teardown moves to
        // IO.
        withContext(io) {
            // With no tenant id, the per-tenant delete is skipped and the rest still runs.
            tenantScope.tenantId?.let { pendingMediaDao.deleteAll(it) }
            database.clearAllTables()
            // Both files storage and cache storage hold a media directory, so each is removed.
            deleteRecursively(File(context.filesDir, MEDIA_DIR))
            deleteRecursively(File(context.cacheDir, MEDIA_DIR))
            workspaceNames.clear()
            billingSnapshots.clear()
            businessLedgerStore.clear()
            companionUpdates.clear()
            offlineAccess.clear()
        }
    }

    /**
     * The boolean result is ignored, so a partial delete does not stop the later clears.
     */
    private fun deleteRecursively(dir: File) {
        // Missing directories are skipped.
        if (dir.exists()) dir.deleteRecursively()
    }

    private companion object {
        const val MEDIA_DIR = "media"
    }
}
