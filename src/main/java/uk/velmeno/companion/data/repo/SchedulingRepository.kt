/*
 * Keeps aircraft scheduling data for the current tenant: it exposes Room-backed flows of policies,
 * reservations and blocks, and carries out booking actions. New bookings are saved offline-first.
 * A provisional row with a "pending-" id and a CREATE_RESERVATION outbox entry are written, then a
 * sync is requested; a failed booking of that kind can be reset and retried. Check-out, check-in
 * and cancel call the API directly and store the reservation it returns, but first refuse or
 * short-circuit bookings that exist only on the device. Each write first reads the tenant id and
 * returns Unauthorized when there is none.
 */
package uk.velmeno.companion.data.repo

import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.SchedulingDao
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ScheduleBlockEntity
import uk.velmeno.companion.data.local.entity.SchedulingPolicyEntity
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity
import uk.velmeno.companion.data.mapper.SchedulingMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.AircraftReservationCheckoutRequest
import uk.velmeno.companion.data.remote.dto.AircraftReservationCompleteRequest
import uk.velmeno.companion.data.remote.dto.CreateSchedulingReservationRequest
import uk.velmeno.companion.data.remote.networkErrorMessage
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * All suspend methods run their body on the injected IO dispatcher, so DAO and network calls are
 * off the caller's dispatcher.
 */
@Singleton
class SchedulingRepository @Inject constructor(
    private val schedulingDao: SchedulingDao,
    private val aircraftDao: AircraftDao,
    private val outboxDao: OutboxDao,
    private val api: ApiService,
    private val tenantScope: TenantScope,
    private val syncScheduler: SyncScheduler,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {

    /**
     * Each observe method passes tenantScope.observe an empty default plus a query that receives
     * the tenant id to scope the DAO call.
     */
    fun observePolicies(): Flow<List<SchedulingPolicyEntity>> =
        tenantScope.observe(emptyList()) { tid -> schedulingDao.observePolicies(tid) }

    fun observeReservations(): Flow<List<SchedulingReservationEntity>> =
        tenantScope.observe(emptyList()) { tid -> schedulingDao.observeReservations(tid) }

    fun observeBlocks(): Flow<List<ScheduleBlockEntity>> =
        tenantScope.observe(emptyList()) { tid -> schedulingDao.observeBlocks(tid) }

    /**
     * combine emits only after all three DAO flows have emitted once, then re-emits when any of
     * them changes; the policy in a snapshot may be null.
     */
    fun observeAircraftSchedule(aircraftId: String): Flow<AircraftScheduleSnapshot> =
        tenantScope.observe(AircraftScheduleSnapshot(null, emptyList(), emptyList())) { tid ->
            combine(
                schedulingDao.observePolicyForAircraft(tid, aircraftId),
                schedulingDao.observeReservationsForAircraft(tid, aircraftId),
                schedulingDao.observeBlocksForAircraft(tid, aircraftId),
            ) { policy, reservations, blocks ->
                AircraftScheduleSnapshot(policy, reservations, blocks)
            }
        }

    /**
     * Yields (id, registration) pairs in the same registration order as observeBookableAircraft.
     */
    fun bookableAircraftIds(): Flow<List<Pair<String, String>>> =
        observeBookableAircraft().map { list -> list.map { it.id to it.reg } }

    /** Aircraft with an enabled scheduling policy, sorted by registration. */
    fun observeBookableAircraft(): Flow<List<AircraftEntity>> =
        tenantScope.observe(emptyList()) { tid ->
            combine(
                schedulingDao.observePolicies(tid),
                aircraftDao.observeFleet(tid),
            ) { policies, fleet ->
                val bookableIds = policies.filter { it.enabled }.map { it.aircraftId }.toSet()
                // Example: policies for A (enabled) and B (disabled), fleet A, B, C gives [A]. C
                // has no policy, and policies for aircraft missing from the fleet contribute
                // nothing.
                fleet.filter { it.id in bookableIds }.sortedBy { it.reg }
            }
        }

    suspend fun createReservation(draft: ReservationDraft): Result<SchedulingReservationEntity> =
        withContext(io) {
            // Checks run in this order and the first failure is returned. Start and end are only
            // tested for blankness, not parsed or compared.
            val tid = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
            if (draft.aircraftId.isBlank()) {
                return@withContext Result.Err(AppError.Validation("Select an aircraft"))
            }
            if (draft.startAt.isBlank() || draft.endAt.isBlank()) {
                return@withContext Result.Err(AppError.Validation("Enter start and end times"))
            }
            if (!draft.passengersSafetyBriefedConfirmed) {
                return@withContext Result.Err(
                    AppError.Validation(
                        "You must confirm passenger safety briefing before saving this booking.",
                    ),
                )
            }
            // The prefix is what isLocalOnlyReservation later tests. The idempotency key is a
            // separate UUID and also identifies the outbox row when it is deleted on cancel.
            val tempId = "$LOCAL_RESERVATION_PREFIX${UUID.randomUUID()}"
            val idempotencyKey = UUID.randomUUID().toString()
            val provisional = SchedulingMappers.provisionalReservation(
                localId = tempId,
                tenantId = tid,
                aircraftId = draft.aircraftId,
                startAt = draft.startAt,
                endAt = draft.endAt,
                purpose = draft.purpose.trim(),
                notes = draft.notes.trim(),
            )
            // The request is serialized now and kept as the outbox payload. The confirmation flag
            // is sent as true because the check above has already rejected false. Purpose and
            // notes are trimmed the same way as in the provisional row.
            val payload = repoJson.encodeToString(
                CreateSchedulingReservationRequest.serializer(),
                CreateSchedulingReservationRequest(
                    aircraftId = draft.aircraftId,
                    startAt = draft.startAt,
                    endAt = draft.endAt,
                    purpose = draft.purpose.trim(),
                    notes = draft.notes.trim(),
                    passengerNames = draft.passengerNames,
                    passengersSafetyBriefedConfirmed = true,
                    hireBasis = draft.hireBasis,
                ),
            )
            // The outbox row points back to the provisional row through targetLocalId = tempId;
            // retry and cancel look it up by that id.
            schedulingDao.upsertReservations(listOf(provisional))
            outboxDao.insert(
                outboxRow(
                    tenantId = tid,
                    opType = OutboxOp.CREATE_RESERVATION,
                    payloadJson = payload,
                    targetLocalId = tempId,
                    idempotencyKey = idempotencyKey,
                ),
            )
            // Returns the provisional row at once without waiting for the server to accept the
            // booking.
            syncScheduler.enqueueSyncNow()
            Result.Ok(provisional)
        }

    /** Reset a failed local-only booking back to pending and retry sync. */
    suspend fun retryFailedReservation(reservationId: String): Result<Unit> =
        withContext(io) {
            val tid = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
            // Finds the row by scanning every reservation for the tenant.
            val row = schedulingDao.listReservations(tid).firstOrNull { it.id == reservationId }
                ?: return@withContext Result.Err(AppError.Validation("Booking not found"))
            // Only a local-only row in FAILED state can be retried; pending, synced or server-id
            // rows are rejected.
            if (!isLocalOnlyReservation(row) || row.syncState != SyncState.FAILED) {
                return@withContext Result.Err(AppError.Validation("Nothing to retry for this booking"))
            }
            val outbox = outboxDao.getCreateReservationForTarget(tid, reservationId)
                ?: return@withContext Result.Err(
                    AppError.Validation("Sync queue entry missing — remove and book again."),
                )
            // Clears the outbox error and sets the row back to PENDING before asking for a sync.
            outboxDao.update(outbox.copy(lastError = null))
            schedulingDao.upsertReservations(listOf(row.copy(syncState = SyncState.PENDING)))
            syncScheduler.enqueueSyncNow()
            Result.Ok(Unit)
        }

    /**
     * The body defaults to an empty request object when the caller supplies none.
     */
    suspend fun checkoutReservation(
        reservationId: String,
        body: AircraftReservationCheckoutRequest = AircraftReservationCheckoutRequest(),
    ): Result<SchedulingReservationEntity> = withContext(io) {
        val tid = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        // A booking the server has not accepted yet has no server id to check out, so it is
        // rejected before any network call.
        if (isLocalOnlyReservationId(reservationId, tid)) {
            return@withContext Result.Err(
                AppError.Validation(
                    "This booking is not on the Register yet. Sync or retry before check-out.",
                ),
            )
        }
        try {
            val dto = api.checkoutSchedulingReservation(reservationId, body)
            val entity = SchedulingMappers.toReservationEntity(dto, tid)
            // The cached copy is forced to SYNCED because it comes straight from the server
            // response; the value returned keeps the mapper's state.
            schedulingDao.upsertReservations(listOf(entity.copy(syncState = SyncState.SYNCED)))
            syncScheduler.enqueueSyncNow()
            Result.Ok(entity)
        } catch (e: Exception) {
            // Any exception, HTTP or otherwise, becomes a Network error, with the given text as
            // fallback for networkErrorMessage.
            Result.Err(AppError.Network(e.networkErrorMessage("Could not check out aircraft")))
        }
    }

    /**
     * Mirrors checkoutReservation, calling the complete endpoint and using check-in wording.
     */
    suspend fun completeReservation(
        reservationId: String,
        body: AircraftReservationCompleteRequest = AircraftReservationCompleteRequest(),
    ): Result<SchedulingReservationEntity> = withContext(io) {
        val tid = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        if (isLocalOnlyReservationId(reservationId, tid)) {
            return@withContext Result.Err(
                AppError.Validation(
                    "This booking is not on the Register yet. Sync or retry before check-in.",
                ),
            )
        }
        try {
            val dto = api.completeSchedulingReservation(reservationId, body)
            val entity = SchedulingMappers.toReservationEntity(dto, tid)
            schedulingDao.upsertReservations(listOf(entity.copy(syncState = SyncState.SYNCED)))
            syncScheduler.enqueueSyncNow()
            Result.Ok(entity)
        } catch (e: Exception) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not check in aircraft")))
        }
    }

    suspend fun cancelReservation(reservationId: String): Result<Unit> = withContext(io) {
        val tid = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val row = schedulingDao.listReservations(tid).firstOrNull { it.id == reservationId }
        // A local-only booking is cancelled entirely on the device. Its pending create entry is
        // removed from the outbox by idempotency key, then the row is deleted, with no API call. A
        // row that is not cached falls through to the server.
        if (row != null && isLocalOnlyReservation(row)) {
            outboxDao.getCreateReservationForTarget(tid, reservationId)?.let { outboxDao.delete(it.idempotencyKey) }
            schedulingDao.deleteReservation(tid, reservationId)
            return@withContext Result.Ok(Unit)
        }
        try {
            val dto = api.cancelSchedulingReservation(reservationId)
            // Stores the cancelled reservation exactly as the mapper builds it, without overriding
            // syncState.
            schedulingDao.upsertReservations(listOf(SchedulingMappers.toReservationEntity(dto, tid)))
            syncScheduler.enqueueSyncNow()
            Result.Ok(Unit)
        } catch (e: Exception) {
            // A 404 means the server no longer has this booking, so the cached row is dropped and
            // the cancel reports success.
            if (e is HttpException && e.code() == 404) {
                schedulingDao.deleteReservation(tid, reservationId)
                return@withContext Result.Ok(Unit)
            }
            Result.Err(AppError.Network(e.networkErrorMessage("Could not cancel booking")))
        }
    }

    private suspend fun isLocalOnlyReservationId(reservationId: String, tenantId: String): Boolean {
        // The prefix test needs no database read. Otherwise the cached row decides, and an id not
        // found locally counts as a server booking.
        if (reservationId.startsWith(LOCAL_RESERVATION_PREFIX)) return true
        val row = schedulingDao.listReservations(tenantId).firstOrNull { it.id == reservationId }
            ?: return false
        return isLocalOnlyReservation(row)
    }

    companion object {
        const val LOCAL_RESERVATION_PREFIX = "pending-"

        /**
         * Example: "pending-x" in PENDING or FAILED is local-only, "pending-x" in SYNCED is not,
         * and an id without the prefix never is.
         */
        fun isLocalOnlyReservation(row: SchedulingReservationEntity): Boolean =
            row.id.startsWith(LOCAL_RESERVATION_PREFIX) && row.syncState != SyncState.SYNCED
    }
}
