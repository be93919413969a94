package uk.velmeno.companion.data.sync

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.HttpException
import uk.velmeno.companion.data.auth.OfflineSessionController
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto
import uk.velmeno.companion.data.repo.BusinessLedgerRepository

/**
 * Coordinates sync between the local store and the REST API.
 */
@Singleton
class SyncEngine @Inject constructor(
    private val api: ApiService,
    private val businessLedgerRepository: BusinessLedgerRepository,
    private val offlineSessionController: OfflineSessionController,
    private val companionUpdates: CompanionUpdates,
) : TokenIssuer {

    /**
     * Mutex is not reentrant, so calling pull from inside a pull would suspend forever.
     */
    private val pullLock = Mutex()

    /**
     * Runs the ordered pull steps for [scope] under the pull lock. Server errors and 401
     * responses surface as [IOException]; other HTTP errors propagate unchanged.
     */
    suspend fun pull(scope: PullScope = PullScope.ALL): Unit = pullLock.withLock {
        if (offlineSessionController.isOfflineOnly()) return@withLock
        // No tenant means no network calls and no cursor changes.
        val tenantId = ensureTenant() ?: return@withLock

        // Refresh the workspace identity before persisting records; best-effort.
        runCatching { refreshWorkspaceIdentity() }
        // Billing plans first, then billing status; both best-effort.
        runCatching { pullBillingPlans() }
        runCatching { pullBillingStatus() }

        // A pending companion update that is not yet applied forces a full pull.
        val pendingRowId = peekCompanionUpdateId()
        val effectiveScope = when {
            // Overrides the requested scope, so even a REFERENCE request becomes a full pull while
            // an update is pending.
            isUnappliedCompanionUpdate(pendingRowId) -> PullScope.ALL
            else -> scope
        }

        try {
            // Reference-only pulls skip the record walk.
            val bootstrap = api.getBootstrap()
            val pull = if (effectiveScope == PullScope.REFERENCE) {
                emptyList<PlatformRecordDto>() to null
            } else {
                fetchAllRecordsBestEffort()
            }
            val allRecords = pull.first
            val sawSyncListHttp = pull.second
            // A failed record read keeps the existing flights instead of replacing them.
            val allRecordsComplete = effectiveScope != PullScope.REFERENCE && sawSyncListHttp == null

            // Flights are replaced only when the full record walk finished without an HTTP error;
            // otherwise the records are persisted while the stored flights are kept.
            persistSnapshot(
                tenantId = tenantId,
                snapshot = bootstrap,
                records = allRecords,
                replaceFlights = allRecordsComplete && effectiveScope != PullScope.REFERENCE,
            )

            if (effectiveScope == PullScope.ALL || effectiveScope == PullScope.REFERENCE) {
                advanceCursor(tenantId, "aircraft")
                advanceCursor(tenantId, "pilots")
                advanceCursor(tenantId, "syndicates")
            }
            if (effectiveScope == PullScope.ALL || effectiveScope == PullScope.MOVEMENT) {
                // The flights cursor stays put after a failed record walk, so the next pull
                // fetches those records again.
                if (sawSyncListHttp == null) {
                    advanceCursor(tenantId, "flights")
                }
                // Support tickets, record-access requests and scheduling reservations advance
                // their own cursors only when their pull succeeded.
                runCatching { pullSupportTickets(tenantId) }.onSuccess { advanceCursor(tenantId, "tickets") }
                runCatching { pullRecordAccessRequests(tenantId) }.onSuccess { advanceCursor(tenantId, "record_access") }
                runCatching { pullSchedulingReservations(tenantId) }.onSuccess { advanceCursor(tenantId, "scheduling") }
            }

            // Remember the companion update as applied unless this was a reference-only pull.
            if (!pendingRowId.isNullOrBlank() && effectiveScope != PullScope.REFERENCE) {
                // Reached only if nothing above threw, so after a failed pull the update stays
                // unapplied and the next pull is forced to ALL again.
                companionUpdates.rememberApplied(pendingRowId)
            }
            // Tallies ride the flight pull — refresh after an ALL/MOVEMENT pull.
            if (effectiveScope == PullScope.ALL || effectiveScope == PullScope.MOVEMENT) {
                runCatching { pullPilotTallies(tenantId) }
            }
            // Business-ledger cache refresh on full and reference pulls; best-effort.
            if (effectiveScope == PullScope.ALL || effectiveScope == PullScope.REFERENCE) {
                runCatching { businessLedgerRepository.refreshFromServer() }
            }
        } catch (e: HttpException) {
            // Only 5xx and 401 are rewrapped, so a 503 becomes IOException("pull HTTP 503"), while
            // a 404 or 409 reaches the caller as the original HttpException.
            if (e.code() < 500 && e.code() != 401) throw e
            throw IOException("pull HTTP ${e.code()}", e)
        }
    }

}
