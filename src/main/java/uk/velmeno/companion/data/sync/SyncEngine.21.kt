package uk.velmeno.companion.data.sync

import java.util.concurrent.CancellationException
import javax.inject.Singleton
import retrofit2.HttpException
import uk.velmeno.companion.data.billing.BillingSnapshots
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.SafetyIssueDao
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.mapper.SchedulingMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.PlatformSafetyIssueDto

/**
 * Per-tenant synchronisation from the platform API into the local store.
 */
@Singleton
class SyncEngine(
    private val api: ApiService,
    private val safetyIssueDao: SafetyIssueDao,
    private val schedulingDao: SchedulingDao,
    private val billingSnapshots: BillingSnapshots,
    ) : TokenIssuer {

    /**
     * Scheduling reservation list for the active tenant, merged into the local cache. A client
     * error keeps the existing cache; an auth failure or a server error propagates.
     */
    private suspend fun pullSchedulingReservations(tenantId: String) {
        val dtos = try {
            api.listSchedulingReservations()
        } catch (e: HttpException) {
            when {
                // Only 401 and 5xx propagate; any other HTTP code keeps the current cache and
                // skips the merge.
                e.code() == 401 || e.code() >= 500 -> throw e
                else -> return
            }
        }
        val entities = dtos.map { SchedulingMappers.toReservationEntity(it, tenantId) }
        val existing = schedulingDao.listReservations(tenantId)
        val merge = LocalReplicationPolicy.mergeSchedulingReservations(existing, entities)
        if (merge.upsert.isNotEmpty()) {
            schedulingDao.upsertReservations(merge.upsert)
        }
        if (merge.keepIds.isNotEmpty()) {
            // An empty keep set skips this call, so an empty merge result leaves every local
            // reservation in place.
            schedulingDao.deleteReservationsExcept(tenantId, merge.keepIds.toList())
        }
    }

    /**
     * Read-only billing status. Any HTTP, connectivity or parse error keeps the cached snapshot;
     * cancellation propagates.
     */
    private suspend fun pullBillingStatus() {
        val status = try {
            api.getBillingStatus()
        } catch (_: HttpException) {
            // Keep the existing snapshot on an HTTP error.
            return
        } catch (e: Exception) {
            // Coroutine cancellation arrives as this exception type, so it is rethrown to let the
            // caller stop instead of being treated as a connectivity error.
            if (e is CancellationException) throw e
            // Connectivity / parse error: keep the cached status.
            return
        }
        billingSnapshots.saveStatus(status)
    }

    /** Cache the tenant-facing plan catalogue + billing-disabled posture. */
    private suspend fun pullBillingPlans() {
        val plans = try {
            api.getBillingPlans()
        } catch (_: HttpException) {
            // Keep the existing cached catalogue on an HTTP error.
            return
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            // Connectivity / parse error: keep the cached catalogue.
            return
        }
        billingSnapshots.savePlans(plans.plans, plans.billingDisabled)
    }

    /**
     * Keeps the first 10 characters after trimming, e.g. the date part of an ISO timestamp.
     */
    private fun displayDate(raw: String): String =
        raw.trim().take(10)

    private suspend fun persistSafetyIssues(
        tenantId: String,
        issues: List<PlatformSafetyIssueDto>,
        replace: Boolean,
    ) {
        val existing = safetyIssueDao.listAll(tenantId)
        val existingById = existing.mapNotNull { issue -> issue.id?.takeIf { it.isNotBlank() }?.let { it to issue } }.toMap()
        val existingByLocalId = existing.associateBy { it.localId }
        val entities = issues.mapNotNull { dto ->
            val id = dto.id.trim().takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // Rows created here use the server id as localId, so a row not found by id may still
            // match by localId.
            val existingIssue = existingById[id] ?: existingByLocalId[id]
            // Locally modified rows are kept; new or already synced rows take the server copy.
            if (existingIssue == null || existingIssue.syncState == SyncState.SYNCED) {
                // An existing localId is reused so the row updates in place; otherwise the server
                // id becomes the localId.
                PlatformMappers.toSafetyIssue(dto, tenantId, existingIssue?.localId ?: id)
            } else {
                existingIssue
            }
        }
        // Only SYNCED rows are written, so locally modified rows are never overwritten.
        entities.filter { it.syncState == SyncState.SYNCED }.forEach { safetyIssueDao.upsert(it) }

        // Without replace, the list may be partial, so nothing is deleted.
        if (!replace) return

        val returnedIds = entities.mapNotNull { it.id?.takeIf { id -> id.isNotBlank() } }.toSet()
        val returnedLocalIds = entities.map { it.localId }.toSet()
        existing
            .filter { it.syncState == SyncState.SYNCED }
            .forEach { issue ->
                val id = issue.id?.takeIf { it.isNotBlank() }
                // A synced row counts as stale only when neither its id nor its localId came back;
                // unsynced rows are never deleted.
                val staleById = id != null && id !in returnedIds && issue.localId !in returnedLocalIds
                val staleByLocalId = id == null && issue.localId !in returnedLocalIds
                if (staleById || staleByLocalId) {
                    safetyIssueDao.delete(tenantId, issue.localId)
                }
            }
    }

}
