/*
 * Keeps support tickets and the offline outbox of pending writes in step for the signed-in tenant.
 * Read methods wrap DAO queries in the tenant scope, passing its tenant id into each query. Write
 * methods check the tenant, run on the IO dispatcher and return Result rather than throwing. A new
 * ticket is stored locally as PENDING together with its outbox row and staged photos, then a sync
 * is scheduled. When the user acts on an outbox row, retrying moves the linked domain row from
 * FAILED back to PENDING, and discarding removes the row and its media and rolls the domain row
 * back.
 */
package uk.velmeno.companion.data.repo

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.MaintenanceDao
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PartDao
import uk.velmeno.companion.data.local.dao.PendingMediaDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao
import uk.velmeno.companion.data.local.dao.SafetyIssueDao
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.local.dao.TicketDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.local.entity.TicketMessageEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.mapper.TicketMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.remote.dto.CreateTicketRequest
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * One shared instance holds all the domain DAOs because outbox rows can point at flights,
 * maintenance, parts, snags, pilots, reservations, safety issues, tickets, record-access requests
 * or syndicate accounting entries. Each op type must be matched to the DAO that owns its target
 * row.
 */
@Singleton
class SupportRepository @Inject constructor(
    private val ticketDao: TicketDao,
    private val recordAccessRequestDao: RecordAccessRequestDao,
    private val outboxDao: OutboxDao,
    private val flightDao: FlightDao,
    private val maintenanceDao: MaintenanceDao,
    private val partDao: PartDao,
    private val snagDao: SnagDao,
    private val safetyIssueDao: SafetyIssueDao,
    private val pilotDao: PilotDao,
    private val schedulingDao: SchedulingDao,
    private val pendingMediaDao: PendingMediaDao,
    private val syndicateAccountingStore: SyndicateAccountingStore,
    private val tenantScope: TenantScope,
    private val syncScheduler: SyncScheduler,
    private val localMediaStore: LocalMediaStore,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * The lambda receives the tenant id from the scope. The first argument is the value handed to
     * the scope alongside the query, which here is an empty list.
     */
    fun observeTickets(): Flow<List<TicketEntity>> =
        tenantScope.observe(emptyList()) { ticketDao.observeAll(it) }

    /**
     * Emits null as its typed fallback, and also when the DAO finds no ticket with this local id
     * for the tenant.
     */
    fun observeTicket(localId: String): Flow<TicketEntity?> =
        tenantScope.observe(null) { ticketDao.observeByLocalId(it, localId) }

    fun observeMessages(): Flow<List<TicketMessageEntity>> =
        tenantScope.observe(emptyList()) { ticketDao.observeAllMessages(it) }

    /**
     * Overload of the tenant-wide message stream that narrows the messages to the ticket with this
     * local id.
     */
    fun observeMessages(localId: String): Flow<List<TicketMessageEntity>> =
        tenantScope.observe(emptyList()) { ticketDao.observeMessages(it, localId) }

    fun observeOutbox(): Flow<List<OutboxEntity>> =
        tenantScope.observe(emptyList()) { outboxDao.observeAll(it) }

    /**
     * Backed by its own count query rather than by observeOutbox, with 0 as the fallback value
     * given to the scope.
     */
    fun observeOutboxCount(): Flow<Int> =
        tenantScope.observe(0) { outboxDao.observeCount(it) }

    /**
     * Both requestSyncNow and requestPull hop to the IO dispatcher and make the same syncNow call
     * on the scheduler.
     */
    suspend fun requestSyncNow() = withContext(io) { syncScheduler.syncNow() }
    suspend fun requestPull() = withContext(io) { syncScheduler.syncNow() }

    /**
     * Abandons a single outbox write: drops it and its staged media, and rolls
     * the affected domain row back out of `failed` (so it renders normally
     * again instead of staying stuck).
     */
    suspend fun discardOutbox(idempotencyKey: String): Result<Unit> = withContext(io) {
        // A null tenant id means no tenant is in scope, so nothing is touched and Unauthorized is
        // returned.
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val row = outboxDao.get(idempotencyKey)
            ?: return@withContext Result.Err(AppError.Validation("Outbox row missing"))
        // The row is fetched by key alone, so its tenant is compared here. A key belonging to
        // another tenant is reported as Unauthorized and is not deleted.
        if (row.tenantId != tenantId) return@withContext Result.Err(AppError.Unauthorized)
        // Staged media rows are linked to the outbox row by its idempotency key, so they are
        // removed using that key.
        pendingMediaDao.deleteForOutbox(idempotencyKey)
        outboxDao.delete(idempotencyKey)
        // The outbox row has already been deleted from the DAO, but the in-memory copy still
        // carries the op type and target needed to roll the domain row back.
        abandonOutboxTarget(row)
        Result.Ok(Unit)
    }

    /** Abandons every failed outbox write at once (see [discardOutbox]). */
    suspend fun discardAllFailedOutbox(): Result<Int> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        // Only rows with a non-blank lastError count as failed. Rows whose lastError is null or
        // whitespace are still queued and are left alone. The rows are processed in the DAO's
        // oldest-first order.
        val failed = outboxDao.oldestFirst(tenantId).filter { !it.lastError.isNullOrBlank() }
        for (row in failed) {
            pendingMediaDao.deleteForOutbox(row.idempotencyKey)
            outboxDao.delete(row.idempotencyKey)
            abandonOutboxTarget(row)
        }
        // Reports how many rows were abandoned. For example, if 3 of 5 queued rows carry an error,
        // the result is Ok(3) and the other 2 stay queued.
        Result.Ok(failed.size)
    }

    /** Re-queues a single failed outbox write. */
    suspend fun retryOutbox(idempotencyKey: String): Result<Unit> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val row = outboxDao.get(idempotencyKey)
            ?: return@withContext Result.Err(AppError.Validation("Outbox row missing"))
        // Same tenant guard as in discardOutbox, so a key from another tenant cannot be re-queued.
        if (row.tenantId != tenantId) return@withContext Result.Err(AppError.Unauthorized)
        // Clearing lastError takes the row out of the failed set that discardAllFailedOutbox
        // filters on. The rest of the row, including its payload and key, is kept.
        outboxDao.update(row.copy(lastError = null))
        // Without this step the domain row would stay FAILED in the UI while its write is being
        // retried.
        resetTargetPending(row)
        // Schedules a sync instead of running it inline, so the call returns as soon as the row is
        // re-queued.
        syncScheduler.enqueueSyncNow()
        Result.Ok(Unit)
    }

    /** Fire-and-forget create: stage + queue + sync, return local id. */
    suspend fun enqueueTicket(draft: TicketDraft): Result<String> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        // Two separate ids are used. localId names the ticket row and becomes the outbox target,
        // while key is the idempotency key that also links the staged media rows.
        val localId = newId()
        val key = newId()
        // id stays null until the server assigns one. abandonOutboxTarget relies on that missing
        // id to decide whether a discarded ticket is deleted.
        val entity = TicketEntity(
            localId = localId,
            id = null,
            tenantId = tenantId,
            subject = draft.subject,
            body = draft.body,
            severity = draft.severity,
            status = "open",
            syncState = SyncState.PENDING,
            lastActivityAt = System.currentTimeMillis(),
        )
        // Persist photos to a private copy before queueing.
        val persisted = localMediaStore.persistUris(tenantId, draft.photoUris)
        // The request is built from the persisted copies, not the original draft URIs, so the
        // payload refers to the same files the media rows stage.
        val payload = repoJson.encodeToString(
            CreateTicketRequest.serializer(),
            TicketMappers.toCreateRequest(entity, persisted),
        )
        // Each photo gets its own id and is linked to the outbox key. The trailing false is passed
        // as given for each new media row.
        val media = persisted.map { uri ->
            PendingMediaEntity(newId(), tenantId, key, uri, false)
        }
        val outbox = outboxRow(tenantId, OutboxOp.CREATE_TICKET, payload, localId, idempotencyKey = key)
        // The ticket, its outbox row and its media are handed over in one DAO call, so the queued
        // write and its target are stored together.
        ticketDao.enqueueWrite(entity, outbox, media)
        syncScheduler.enqueueSyncNow()
        // Returns the local id straight away, so callers can follow the ticket with
        // observeTicket(localId) before the server has confirmed it.
        Result.Ok(localId)
    }

    /**
     * Moves the outbox row's target from FAILED to PENDING. Targets in any other state, or that
     * are missing, are left untouched.
     */
    private suspend fun resetTargetPending(row: OutboxEntity) {
        when (row.opType) {
            OutboxOp.CREATE_FLIGHT, OutboxOp.PATCH_FLIGHT ->
                flightDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.takeIf { it.syncState == SyncState.FAILED }
                    ?.let { flightDao.update(it.copy(syncState = SyncState.PENDING)) }

            OutboxOp.CREATE_MAINTENANCE -> maintenanceDao.getByLocalId(row.tenantId, row.targetLocalId)
                ?.takeIf { it.syncState == SyncState.FAILED }
                ?.let { maintenanceDao.update(it.copy(syncState = SyncState.PENDING)) }

            OutboxOp.CREATE_PART -> partDao.getByLocalId(row.tenantId, row.targetLocalId)
                ?.takeIf { it.syncState == SyncState.FAILED }
                ?.let { partDao.update(it.copy(syncState = SyncState.PENDING)) }

            OutboxOp.CREATE_SNAG -> snagDao.getByLocalId(row.tenantId, row.targetLocalId)
                ?.takeIf { it.syncState == SyncState.FAILED }
                ?.let { snagDao.update(it.copy(syncState = SyncState.PENDING)) }

            OutboxOp.CREATE_TICKET ->
                ticketDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.takeIf { it.syncState == SyncState.FAILED }
                    ?.let { ticketDao.update(it.copy(syncState = SyncState.PENDING)) }

            OutboxOp.REVIEW_RECORD_ACCESS ->
                recordAccessRequestDao.getById(row.tenantId, row.targetLocalId)
                    ?.takeIf { it.syncState == SyncState.FAILED }
                    ?.let { recordAccessRequestDao.update(it.copy(syncState = SyncState.PENDING)) }

            OutboxOp.CREATE_PILOT, OutboxOp.PATCH_PILOT ->
                pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
                    ?.takeIf { it.syncState == SyncState.FAILED }
                    ?.let { pilotDao.update(it.copy(syncState = SyncState.PENDING)) }

            // Reservations have no lookup by local id here. The tenant's list is scanned for an id
            // equal to targetLocalId, and the match is written back through upsert.
            OutboxOp.CREATE_RESERVATION ->
                // Reservations are resolved by id from the tenant-scoped list.
                schedulingDao.listReservations(row.tenantId)
                    .firstOrNull { it.id == row.targetLocalId }
                    ?.takeIf { it.syncState == SyncState.FAILED }
                    ?.let { schedulingDao.upsertReservations(listOf(it.copy(syncState = SyncState.PENDING))) }

            OutboxOp.CREATE_SAFETY_ISSUE -> safetyIssueDao.getByLocalId(row.tenantId, row.targetLocalId)
                ?.takeIf { it.syncState == SyncState.FAILED }
                ?.let { safetyIssueDao.update(it.copy(syncState = SyncState.PENDING)) }

            // Syndicate accounting entries have no per-row sync state to reset here, so retrying
            // them only clears the outbox error.
            OutboxOp.CREATE_SYNDICATE_EXPENSE,
            OutboxOp.CONFIRM_SYNDICATE_EXPENSE,
            OutboxOp.CREATE_SYNDICATE_CONTRIBUTION,
            OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE,
            -> Unit // nothing to reset
        }
    }

    /**
     * An outbox write is being abandoned (user-driven discard) — roll its
     * affected domain row out of `failed`/`pending` instead of leaving it
     * stranded.
     *
     * - Rows that already carry a server `id` are kept and marked synced;
     *   rows without one were never confirmed and are dropped entirely
     *   (a ticket's staged messages are dropped in either case).
     * - Flight patches always keep the row and mark it synced.
     * - Record-access reviews and reservations drop the local row; syndicate
     *   writes are removed from the local accounting store.
     */
    private suspend fun abandonOutboxTarget(row: OutboxEntity) {
        // Short aliases for the tenant and the target local id, which every branch passes to its
        // DAO.
        val t = row.tenantId
        val l = row.targetLocalId
        when (row.opType) {
            OutboxOp.CREATE_FLIGHT -> {
                // If the flight is already gone there is nothing to roll back. For example, a
                // flight with id "f1" becomes SYNCED, while one with a null or blank id is
                // deleted.
                val e = flightDao.getByLocalId(t, l) ?: return
                if (!e.id.isNullOrBlank()) {
                    flightDao.update(e.copy(syncState = SyncState.SYNCED))
                } else {
                    flightDao.delete(t, l)
                }
            }

            // A patch targets an existing flight, so the row is always kept, with no check on its
            // server id, and it loses its FAILED or PENDING badge.
            OutboxOp.PATCH_FLIGHT -> {
                val e = flightDao.getByLocalId(t, l) ?: return
                flightDao.update(e.copy(syncState = SyncState.SYNCED))
            }

            OutboxOp.CREATE_MAINTENANCE -> {
                val e = maintenanceDao.getByLocalId(t, l) ?: return
                if (!e.id.isNullOrBlank()) {
                    maintenanceDao.update(e.copy(syncState = SyncState.SYNCED))
                } else {
                    maintenanceDao.delete(t, l)
                }
            }

            OutboxOp.CREATE_PART -> {
                val e = partDao.getByLocalId(t, l) ?: return
                if (!e.id.isNullOrBlank()) {
                    partDao.update(e.copy(syncState = SyncState.SYNCED))
                } else {
                    partDao.delete(t, l)
                }
            }

            OutboxOp.CREATE_SNAG -> {
                val e = snagDao.getByLocalId(t, l) ?: return
                if (!e.id.isNullOrBlank()) {
                    snagDao.update(e.copy(syncState = SyncState.SYNCED))
                } else {
                    snagDao.delete(t, l)
                }
            }

            OutboxOp.CREATE_SAFETY_ISSUE -> {
                val e = safetyIssueDao.getByLocalId(t, l) ?: return
                if (!e.id.isNullOrBlank()) {
                    safetyIssueDao.update(e.copy(syncState = SyncState.SYNCED))
                } else {
                    safetyIssueDao.delete(t, l)
                }
            }

            // A ticket whose row is missing returns early, before its messages are deleted.
            OutboxOp.CREATE_TICKET -> {
                val e = ticketDao.getByLocalId(t, l) ?: return
                // Messages are deleted by local id alone, before the id check, so they go whether
                // the ticket itself is kept or deleted.
                ticketDao.deleteMessages(l)
                if (!e.id.isNullOrBlank()) {
                    ticketDao.update(e.copy(syncState = SyncState.SYNCED))
                } else {
                    ticketDao.delete(t, l)
                }
            }

            OutboxOp.REVIEW_RECORD_ACCESS ->
                // Drop the local row.
                recordAccessRequestDao.delete(t, l)

            OutboxOp.CREATE_PILOT, OutboxOp.PATCH_PILOT -> {
                val e = pilotDao.getByLocalId(t, l) ?: return
                // Only a create with no server id drops the row. A patch is kept even when its row
                // has no server id.
                if (row.opType == OutboxOp.CREATE_PILOT && e.id.isNullOrBlank()) {
                    // Never-synced create: drop it, same shape as the domain
                    // creates above.
                    pilotDao.delete(t, l)
                } else {
                    // A create with a server id, or a patch: keep the row and
                    // unstick it from FAILED.
                    pilotDao.update(e.copy(syncState = SyncState.SYNCED))
                }
            }

            OutboxOp.CREATE_RESERVATION ->
                // Roll the booking back entirely.
                schedulingDao.deleteReservation(t, l)

            // Creating and confirming an expense both undo by removing the expense entry for this
            // target from the local accounting store.
            OutboxOp.CREATE_SYNDICATE_EXPENSE, OutboxOp.CONFIRM_SYNDICATE_EXPENSE ->
                syndicateAccountingStore.removeExpense(t, l)

            OutboxOp.CREATE_SYNDICATE_CONTRIBUTION ->
                syndicateAccountingStore.removeContribution(t, l)

            OutboxOp.CREATE_SYNDICATE_RECURRING_EXPENSE ->
                syndicateAccountingStore.removeRecurring(t, l)
        }
    }
}
