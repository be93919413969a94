/*
 * Exposes tenant-scoped flows of flights, a pilot tally snapshot and a month-grouped logbook, and
 * turns flight drafts into local PENDING rows plus outbox entries for later sync. Every read goes
 * through tenantScope.observe with a fallback value and a lambda that receives the tenant id.
 * Writes run on the IO dispatcher and need a current tenant id. They copy attached photos into
 * localMediaStore, then write the entity, its outbox row and media rows in one DAO call, and
 * finally ask syncScheduler to sync. Media rows are tied to their outbox row only through the
 * shared idempotency key.
 */
package uk.velmeno.companion.data.repo

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PilotTallySnapshotDao
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity
import uk.velmeno.companion.data.mapper.FlightMappers
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.remote.dto.CreateFlightRequest
import uk.velmeno.companion.data.remote.dto.PatchFlightOutboxPayload
import uk.velmeno.companion.data.sync.PullScope
import uk.velmeno.companion.data.sync.SyncScheduler

@Singleton
class LogbookRepository @Inject constructor(
    private val flightDao: FlightDao,
    private val aircraftDao: AircraftDao,
    private val outboxDao: OutboxDao,
    private val pilotTallySnapshotDao: PilotTallySnapshotDao,
    private val tenantScope: TenantScope,
    private val syncScheduler: SyncScheduler,
    private val localMediaStore: LocalMediaStore,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * The fallback passed to observe is an empty list here and null for the single-row flows
     * below; the DAO query is always filtered by the tenant id the lambda receives.
     */
    fun observeFlights(): Flow<List<FlightEntity>> = tenantScope.observe(emptyList()) {
        flightDao.observeForTenant(it)
    }

    fun observePilotTallySnapshot(): Flow<PilotTallySnapshotEntity?> = tenantScope.observe(null) {
        pilotTallySnapshotDao.observeForTenant(it)
    }

    /**
     * The logbook grouped into month buckets, newest month first. Each [FlightMonthGroup]
     * carries that month's entries plus its block subtotal.
     */
    fun observeMyFlightLog(pilotId: String): Flow<List<FlightMonthGroup>> =
        tenantScope.observe(emptyList()) { tid ->
            flightDao.observeMyFlights(tid, pilotId).map { flights ->
                // Month key is the "yyyy-MM" prefix of the flight date.
                val byMonth = LinkedHashMap<String, MutableList<FlightEntity>>()
                // Month buckets are built in the order the DAO emits flights, and each bucket
                // keeps that order, but the month order itself comes from the sort below. take(7)
                // turns a "yyyy-MM-dd" date into "yyyy-MM"; a shorter string is kept whole as its
                // own key.
                for (flight in flights) {
                    val month = flight.date.take(7)
                    byMonth.getOrPut(month) { mutableListOf() }.add(flight)
                }
                // Descending string order is newest first only because "yyyy-MM" is zero-padded.
                // Example: two flights in one month, 60 min with holderCapacity "P1" and 45 min
                // with another value, give blocks 105 and p1Blocks 60.
                byMonth.toSortedMap(compareByDescending { it }).map { (month, entries) ->
                    val blocks = entries.sumOf { it.durationMin }
                    val p1Blocks = entries.filter { it.holderCapacity == "P1" }.sumOf { it.durationMin }
                    FlightMonthGroup(
                        month,
                        entries,
                        blocks,
                        p1Blocks,
                    )
                }
            }
        }

    fun observeFlight(localId: String): Flow<FlightEntity?> = tenantScope.observe(null) {
        flightDao.observeByLocalId(it, localId)
    }

    /** Last 3 flights for the same aircraft. */
    fun observeLastThreeForAircraft(aircraftId: String): Flow<List<FlightEntity>> =
        tenantScope.observe(emptyList()) { tid ->
            flightDao.observeLastThreeForAircraft(tid, aircraftId)
        }

    /**
     * Only asks the scheduler for a MOVEMENT pull; no result or error is returned to the caller.
     */
    suspend fun requestPull(): Unit = withContext(io) {
        syncScheduler.pullNow(PullScope.MOVEMENT)
    }

    /**
     * localId names the row on this device, and idk is a separate key shared by the outbox row and
     * every media row of this create. The entity starts with no server id, state PENDING and a
     * fixed "P1" as its last constructor value.
     */
    suspend fun enqueueFlight(draft: FlightDraft): Result<String> = withContext(io) {
        val tid = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val localId = newId()
        val idk = newId()

        val entity = FlightEntity(
            localId,
            null,
            tid,
            draft.aircraftId,
            draft.pilotId,
            draft.date,
            draft.fromIcao,
            draft.toIcao,
            draft.durationMin,
            draft.landings,
            null,
            SyncState.PENDING,
            draft.aircraftReg,
            draft.routeLegsJson,
            "P1",
        )
        // Every attached photo (flight + paperwork) is kept on this device under the flight's
        // idempotency key until it has been uploaded.
        val allPhotos = draft.photoUris + draft.paperworkPhotoUris
        // With no photos the media store is not called. If it returns null, the method returns
        // before anything is written to the database.
        val storedUris = if (allPhotos.isEmpty()) {
            emptyList()
        } else {
            localMediaStore.persistReadableUris(tid, allPhotos) ?: return@withContext Result.Err(
                AppError.Validation("Could not keep the attached photos. Take or attach them again.")
            )
        }
        // flightPhotoCount counts only draft.photoUris, while the stored list also holds the
        // paperwork photos.
        val payload = repoJson.encodeToString(
            CreateFlightRequest.serializer(),
            FlightMappers.toCreateRequest(
                entity = entity,
                departureTimeGmt = draft.departureTimeGmt,
                arrivalTimeGmt = draft.arrivalTimeGmt,
                passengerCostShareJson = draft.passengerCostShareJson,
                flightPhotoCount = draft.photoUris.size,
            )
        )
        // Each stored photo gets its own id and is linked to this create only through idk.
        val photoSpecs = storedUris.map { uri -> PendingMediaEntity(newId(), tid, idk, uri, false) }
        val outbox = outboxRow(tid, OutboxOp.CREATE_FLIGHT, payload, localId, idempotencyKey = idk)
        // Entity, outbox row and media rows go into a single DAO call. Sync is requested only
        // afterwards, and the caller gets the local id, not a server id.
        flightDao.enqueueWrite(entity, outbox, photoSpecs)
        syncScheduler.enqueueSyncNow()
        Result.Ok(localId)
    }

    /**
     * Persists local edits to a pending create, or a committed flight.
     */
    suspend fun updateFlight(localId: String, draft: FlightDraft): Result<String> = withContext(io) {
        // A missing tenant is reported as Unauthorized. A flight absent for this tenant is a
        // Validation error.
        val tid = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val current = flightDao.getByLocalId(tid, localId)
            ?: return@withContext Result.Err(AppError.Validation("Flight not on this device"))
        // The aircraft may be null; it is read only to derive a catalog id in the patch branch.
        val aircraft = aircraftDao.getById(tid, draft.aircraftId)
        // copy keeps the server id, catalogId, tenant and every field the draft does not carry.
        // The flight goes back to PENDING whichever branch follows.
        val updatedEntity = current.copy(
            aircraftId = draft.aircraftId,
            pilotId = draft.pilotId,
            date = draft.date,
            fromIcao = draft.fromIcao,
            toIcao = draft.toIcao,
            durationMin = draft.durationMin,
            landings = draft.landings,
            syncState = SyncState.PENDING,
            aircraftReg = draft.aircraftReg,
            routeLegsJson = draft.routeLegsJson,
        )
        val editPhotos = draft.photoUris + draft.paperworkPhotoUris
        val storedUris = if (editPhotos.isEmpty()) {
            emptyList()
        } else {
            localMediaStore.persistReadableUris(tid, editPhotos) ?: return@withContext Result.Err(
                AppError.Validation("Could not keep the attached photos. Take or attach them again.")
            )
        }
        // Built for both branches: the pending-create branch stores it directly, and the patch
        // branch decodes it again to wrap it.
        val createPayload = repoJson.encodeToString(
            CreateFlightRequest.serializer(),
            FlightMappers.toCreateRequest(
                entity = updatedEntity,
                departureTimeGmt = draft.departureTimeGmt,
                arrivalTimeGmt = draft.arrivalTimeGmt,
                passengerCostShareJson = draft.passengerCostShareJson,
                flightPhotoCount = draft.photoUris.size,
            )
        )
        // A still-pending CREATE_FLIGHT row is rewritten in place; a flight already on the server
        // gets a new PATCH_FLIGHT row instead.
        val pendingCreate = outboxDao.getCreateFlightForTarget(tid, localId)
        // Photos join the existing create through its idempotency key, so they go up with that
        // same request. lastError is cleared so the rewritten row carries no earlier failure.
        if (pendingCreate != null) {
            val photoSpecs = storedUris.map { uri ->
                PendingMediaEntity(newId(), tid, pendingCreate.idempotencyKey, uri, false)
            }
            val pendingOutbox = pendingCreate.copy(payloadJson = createPayload, lastError = null)
            flightDao.persistEdit(
                entity = updatedEntity,
                outboxUpdate = pendingOutbox,
                media = photoSpecs,
            )
        } else {
            // Without a server id and without a pending create, there is nothing to patch, so the
            // edit is refused before any database write.
            val serverId = current.id?.trim().orEmpty()
            if (serverId.isEmpty()) {
                return@withContext Result.Err(AppError.Validation("Flight is not ready to edit yet"))
            }
            // A blank stored catalogId is replaced by one derived from the aircraft's authority; a
            // null aircraft passes null.
            val catalog = current.catalogId.trim().ifBlank {
                PlatformMappers.pilotFlightCatalogId(aircraft?.authority)
            }
            // Each edit of a committed flight gets a fresh key and inserts a new PATCH_FLIGHT row,
            // so repeated edits queue several patches.
            val patchKey = newId()
            // The JSON round trip yields the request object that PatchFlightOutboxPayload nests
            // alongside the server id and catalog.
            val createRequest = repoJson.decodeFromString(
                CreateFlightRequest.serializer(),
                createPayload,
            )
            val patchPayload = repoJson.encodeToString(
                PatchFlightOutboxPayload.serializer(),
                PatchFlightOutboxPayload(
                    serverRecordId = serverId,
                    catalogId = catalog,
                    request = createRequest,
                )
            )
            val photoSpecs = storedUris.map { uri -> PendingMediaEntity(newId(), tid, patchKey, uri, false) }
            flightDao.persistEdit(
                entity = updatedEntity,
                outboxInsert = outboxRow(
                    tid,
                    OutboxOp.PATCH_FLIGHT,
                    patchPayload,
                    localId,
                    idempotencyKey = patchKey,
                ),
                media = photoSpecs,
            )
        }
        // Both branches reach this point after a successful write and return the unchanged local
        // id.
        syncScheduler.enqueueSyncNow()
        Result.Ok(localId)
    }
}
