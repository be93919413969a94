package uk.velmeno.companion.data.repo

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PilotConflictDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.mapper.PilotMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.remote.dto.CreateCrewRequest
import uk.velmeno.companion.data.remote.dto.PatchPilotRequest
import uk.velmeno.companion.data.sync.MergeNeededBus
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * People (pilots/crew) slice of the offline write repository: tenant-scoped observation, queued
 * creates and edits, and the explicit merge review actions.
 *
 * A conflicting pilot stays on the device with both versions (the server's parked as a conflict
 * row, mine as the local pilot) until Keep mine / Take theirs resolves it.
 */
@Singleton
class PeopleRepository @Inject constructor(
    private val pilotDao: PilotDao,
    private val pilotConflictDao: PilotConflictDao,
    private val outboxDao: OutboxDao,
    private val tenantScope: TenantScope,
    private val syncScheduler: SyncScheduler,
    private val mergeNeededBus: MergeNeededBus,
    private val localMediaStore: LocalMediaStore,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /** Pilots for the current tenant; empty when unauthenticated. */
    fun observePilots(): Flow<List<PilotEntity>> =
        tenantScope.observe(emptyList()) { pilotDao.observeAll(it) }

    /** One pilot for local-id routes; null when unauthenticated or not on this device. */
    fun observePilot(localId: String): Flow<PilotEntity?> =
        tenantScope.observe(null) { pilotDao.observeByLocalId(it, localId) }

    /** The parked merge for [localId], or null when the pilot is clean. */
    fun observeConflict(localId: String): Flow<PilotConflictEntity?> =
        tenantScope.observe(null) { pilotConflictDao.observe(it, localId) }

    /** Record a new pilot offline: the queued create has no server id until a flush confirms it. */
    suspend fun enqueuePilotCreate(draft: PilotDraft): Result<String> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        // Reusing the draft's local id keeps the same row when a create is submitted again.
        val localId = draft.localId ?: newId()
        // The operation id, not the local id, ties the pending media rows to this one queued
        // operation.
        val operationId = newId()
        val photo = draft.photoUri.trim()
        val photoUris = if (photo.isBlank()) {
            emptyList()
        } else {
            // Null means the photo could not be kept locally. Returning before any write means no
            // pilot or outbox row exists without its photo.
            localMediaStore.persistReadableUris(tenantId, listOf(photo)) ?: return@withContext Result.Err(
                AppError.Validation("Could not keep the pilot photo. Take or attach it again."),
            )
        }
        // A create starts with no server id and version 0, and stays pending until a flush
        // confirms it.
        val pilot = PilotEntity(
            localId = localId,
            id = null,
            tenantId = tenantId,
            name = draft.name,
            email = draft.email,
            role = draft.role,
            licence = draft.licence,
            medicalExpiry = draft.medicalExpiry,
            version = 0,
            syncState = SyncState.PENDING,
            photoUri = photoUris.firstOrNull() ?: "",
        )
        // The payload is fixed now, so later local edits do not change what this queued create
        // sends.
        val payload = repoJson.encodeToString(CreateCrewRequest.serializer(), PilotMappers.toCreateRequest(pilot))
        val pendingMedia = photoUris.map { uri ->
            PendingMediaEntity(newId(), tenantId, operationId, uri, false)
        }
        val outbox = outboxRow(tenantId, OutboxOp.CREATE_PILOT, payload, localId, idempotencyKey = operationId)
        // The pilot, its outbox row and its pending media are written in one call, before a sync
        // is scheduled that could read them.
        pilotDao.enqueueWrite(pilot, outbox, pendingMedia)
        syncScheduler.enqueueSyncNow()
        Result.Ok(localId)
    }

    /**
     * Queue a pilot edit with the draft's version. Without a new photo the stored photo uri and
     * file id are kept; a new photo replaces the uri and clears the file id. What the form doesn't
     * edit (linked user and aircraft, minimum hours) is kept from the stored pilot.
     */
    suspend fun enqueuePilotEdit(draft: PilotDraft): Result<String> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val localId = draft.localId ?: return@withContext Result.Err(AppError.Validation("Pilot local id required"))
        val current = pilotDao.getByLocalId(tenantId, localId)
        val operationId = newId()
        val photo = draft.photoUri.trim()
        val photoUris = if (photo.isBlank()) {
            emptyList()
        } else {
            localMediaStore.persistReadableUris(tenantId, listOf(photo)) ?: return@withContext Result.Err(
                AppError.Validation("Could not keep the pilot photo. Take or attach it again."),
            )
        }
        val pilot = PilotEntity(
            localId = localId,
            id = draft.id,
            tenantId = tenantId,
            name = draft.name,
            email = draft.email,
            role = draft.role,
            licence = draft.licence,
            medicalExpiry = draft.medicalExpiry,
            version = draft.version,
            syncState = SyncState.PENDING,
            linkedUserId = current?.linkedUserId,
            linkedAircraftIds = current?.linkedAircraftIds.orEmpty(),
            photoFileId = if (photoUris.isEmpty()) current?.photoFileId.orEmpty() else "",
            photoUri = photoUris.firstOrNull() ?: current?.photoUri.orEmpty(),
            minimumHoursPerYearMinutes = current?.minimumHoursPerYearMinutes ?: 0,
        )
        // The patch carries the draft's version, which may be older than the server's if someone
        // else changed the pilot.
        val payload = repoJson.encodeToString(PatchPilotRequest.serializer(), PilotMappers.toPatchRequest(pilot))
        val pendingMedia = photoUris.map { uri ->
            PendingMediaEntity(newId(), tenantId, operationId, uri, false)
        }
        val outbox = outboxRow(tenantId, OutboxOp.PATCH_PILOT, payload, localId, idempotencyKey = operationId)
        pilotDao.enqueueWrite(pilot, outbox, pendingMedia)
        syncScheduler.enqueueSyncNow()
        Result.Ok(localId)
    }

    /**
     * Keep mine: rebase the user's version onto the server's current version and re-queue it
     * from the local pilot and the parked conflict row.
     */
    suspend fun resolveKeepMine(localId: String): Result<String> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val current = pilotDao.getByLocalId(tenantId, localId)
            ?: return@withContext Result.Err(AppError.Validation("Pilot not on this device"))
        val conflict = pilotConflictDao.get(tenantId, localId)
            ?: return@withContext Result.Err(AppError.Conflict("Server copy is not on this device yet"))
        // Drop the queued operation that hit the conflict first, so only the rebased edit queued
        // below can reach the server.
        outboxDao.delete(conflict.idempotencyKey)
        pilotConflictDao.delete(localId)
        mergeNeededBus.clear()
        // Rebase: same field edits, but ordered after the server's version.
        val draft = PilotDraft(
            localId = current.localId,
            id = current.id,
            name = current.name,
            email = current.email,
            role = current.role,
            licence = current.licence,
            medicalExpiry = current.medicalExpiry,
            version = conflict.version,
            photoUri = if (current.photoFileId.isBlank()) current.photoUri else "",
        )
        // A photo with no file id yet is passed again so the rebased edit queues it for upload;
        // otherwise the stored photo uri and file id carry over. The conflict row is already gone
        // by the time this result is returned.
        enqueuePilotEdit(draft)
    }

    /**
     * Take theirs: discard the mine-edit — drop its queued operation and adopt the server's
     * version locally, marking it synced.
     */
    suspend fun resolveTakeTheirs(localId: String): Result<String> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val current = pilotDao.getByLocalId(tenantId, localId)
            ?: return@withContext Result.Err(AppError.Validation("Pilot not on this device"))
        val conflict = pilotConflictDao.get(tenantId, localId)
            ?: return@withContext Result.Err(AppError.Conflict("Server copy is not on this device yet"))
        // The copy keeps the local id and photo fields and takes the server's id, fields and
        // version. Any later edit is then based on the server's version.
        pilotDao.update(
            current.copy(
                id = conflict.serverId,
                name = conflict.name,
                email = conflict.email,
                role = conflict.role,
                licence = conflict.licence,
                medicalExpiry = conflict.medicalExpiry,
                version = conflict.version,
                syncState = SyncState.SYNCED,
            ),
        )
        // The local pilot is updated before the conflict row is removed, so the server copy is
        // still held if the update throws.
        outboxDao.delete(conflict.idempotencyKey)
        pilotConflictDao.delete(localId)
        mergeNeededBus.clear()
        syncScheduler.enqueueSyncNow()
        Result.Ok(localId)
    }

}
