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
import uk.velmeno.companion.data.local.dao.MaintenanceDao
import uk.velmeno.companion.data.local.dao.PartDao
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.local.entity.MaintenanceEntity
import uk.velmeno.companion.data.local.entity.PartEntity
import uk.velmeno.companion.data.local.entity.PendingMediaEntity
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.mapper.MaintenanceMappers
import uk.velmeno.companion.data.mapper.PartMappers
import uk.velmeno.companion.data.mapper.SnagMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.remote.dto.CreateMaintenanceRequest
import uk.velmeno.companion.data.remote.dto.CreatePartRequest
import uk.velmeno.companion.data.remote.dto.CreateSnagOutboxPayload
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * Maintenance Track: the Technical log (maintenance events), the Parts tracker and Snags, all
 * worked **offline** against Room and reconciled by the outbox.
 *
 * ## Offline-first
 *  * [observeMaintenance] and [observeParts] observe Room. Nothing is read from the
 *    network at screen time, so each works with no signal.
 *  * Writes are enqueued, not sent: the row is written as [SyncState.PENDING]
 *    and a pending-media row per photo is added in the same transaction, then [SyncScheduler] is
 *    nudged.
 *
 * Engineer attestation is required for a maintenance record and optional for a part record. When
 * it is present, its signature is enqueued as a pending-media row with
 * `purpose = engineer_signature` so the worker uploads the PNG along with the other attachments.
 *
 * @property io Injected [AirframeDispatcher.IO].
 */
@Singleton
class MaintenanceRepository @Inject constructor(
    private val maintenanceDao: MaintenanceDao,
    private val partDao: PartDao,
    private val snagDao: SnagDao,
    private val tenantScope: TenantScope,
    private val syncScheduler: SyncScheduler,
    private val localMediaStore: LocalMediaStore,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {

    /// --- Reads: the Room cache (offline-first) ---

    /** The Technical log for [aircraftId]. */
    fun observeMaintenance(aircraftId: String): Flow<List<MaintenanceEntity>> =
        tenantScope.observe(emptyList()) { maintenanceDao.observeForAircraft(it, aircraftId) }

    /** The Parts tracker for [aircraftId]. */
    fun observeParts(aircraftId: String): Flow<List<PartEntity>> =
        tenantScope.observe(emptyList()) { partDao.observeForAircraft(it, aircraftId) }

    /// --- Writes: outbox-backed; return once the intent is in Room ---

    /**
     * Record a maintenance event offline. Returns the local id immediately; the server record
     * arrives on the next drain.
     *
     * @return the local id of the queued row.
     */
    suspend fun enqueueMaintenance(draft: MaintenanceDraft): Result<String> = withContext(io) {
        // Without a tenant nothing is persisted and the caller gets Unauthorized.
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        // Sign-off is mandatory here, unlike enqueuePart, where a missing attestation simply adds
        // no signature row.
        val attestation = draft.engineerAttestation ?: return@withContext Result.Err(
            AppError.Validation("Engineer sign-off is required")
        )
        // The signature is checked before any photo is persisted, so a missing signature image
        // rejects the record without copying attachments first.
        if (!localMediaStore.canRead(attestation.signaturePngUri)) {
            return@withContext Result.Err(AppError.Validation("Could not save the engineer signature image"))
        }
        val localId = newId()
        // The group id, not the local id, is the outboxKey of every media row and also the outbox
        // row's idempotency key, which is how the worker ties the uploads to this write.
        val groupId = newId()
        val entity = MaintenanceEntity(
            localId = localId,
            id = null,
            tenantId = tenantId,
            aircraftId = draft.aircraftId,
            date = draft.date,
            hoursAtMinutes = draft.hoursAtMinutes,
            summary = draft.summary,
            org = draft.org,
            clearsSnagId = draft.clearsSnagId,
            syncState = SyncState.PENDING,
        )
        // With no photos the store is not called at all, so an empty list can never fail this
        // step.
        val persistedAttachments = if (draft.photoUris.isEmpty()) {
            emptyList()
        } else {
            // A null result means the photos could not be kept; the whole write is refused rather
            // than queued with some attachments missing.
            localMediaStore.persistReadableUris(tenantId, draft.photoUris)
                ?: return@withContext Result.Err(
                    AppError.Validation("Could not keep the attached photos. Take or attach them again.")
                )
        }
        // The payload is built from the entity itself, so the queued request carries the same
        // values as the local row.
        val payload = repoJson.encodeToString(
            CreateMaintenanceRequest.serializer(),
            MaintenanceMappers.toCreateRequest(entity, attestation = attestation),
        )
        val media = persistedAttachments.map { uri ->
            PendingMediaEntity(
                id = newId(),
                tenantId = tenantId,
                outboxKey = groupId,
                localUri = uri,
                uploaded = false,
                purpose = "attachment",
            )
        } + PendingMediaEntity(
            id = newId(),
            tenantId = tenantId,
            outboxKey = groupId,
            localUri = attestation.signaturePngUri,
            uploaded = false,
            purpose = "engineer_signature",
        )
        // The entity, its outbox row and its media rows go in together, so Room never holds a
        // pending row without its outbox entry or photos.
        maintenanceDao.enqueueWrite(
            entity = entity,
            outbox = outboxRow(tenantId, OutboxOp.CREATE_MAINTENANCE, payload, localId, idempotencyKey = groupId),
            media = media,
        )
        // The worker is nudged only after the write has landed, so a drain never runs ahead of the
        // row it should send.
        syncScheduler.enqueueSyncNow()
        // The caller gets the local id at once; the server record arrives on a later drain.
        Result.Ok(localId)
    }

    /**
     * Record a part fitted to the airframe offline.
     *
     * @return the local id of the queued row.
     */
    suspend fun enqueuePart(draft: PartDraft): Result<String> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val attestation = draft.engineerAttestation
        if (attestation != null && !localMediaStore.canRead(attestation.signaturePngUri)) {
            return@withContext Result.Err(AppError.Validation("Could not save the engineer signature image"))
        }
        val localId = newId()
        val groupId = newId()
        val entity = PartEntity(
            localId = localId,
            id = null,
            tenantId = tenantId,
            aircraftId = draft.aircraftId,
            name = draft.name,
            partNo = draft.partNo,
            serial = draft.serial,
            fittedDate = draft.fittedDate,
            lifeBasis = draft.lifeBasis,
            notes = draft.notes.trim(),
            syncState = SyncState.PENDING,
        )
        val persistedAttachments = if (draft.photoUris.isEmpty()) {
            emptyList()
        } else {
            localMediaStore.persistReadableUris(tenantId, draft.photoUris)
                ?: return@withContext Result.Err(
                    AppError.Validation("Could not keep the attached photos. Take or attach them again.")
                )
        }
        val payload = repoJson.encodeToString(
            CreatePartRequest.serializer(),
            PartMappers.toCreateRequest(entity, attestation = attestation),
        )
        val media = persistedAttachments.map { uri ->
            PendingMediaEntity(id = newId(), tenantId = tenantId, outboxKey = groupId, localUri = uri, uploaded = false, purpose = "attachment")
        } + listOfNotNull(attestation?.let {
            PendingMediaEntity(
                id = newId(),
                tenantId = tenantId,
                outboxKey = groupId,
                localUri = it.signaturePngUri,
                uploaded = false,
                purpose = "engineer_signature",
            )
        })
        partDao.enqueueWrite(
            entity = entity,
            outbox = outboxRow(tenantId, OutboxOp.CREATE_PART, payload, localId, idempotencyKey = groupId),
            media = media,
        )
        syncScheduler.enqueueSyncNow()
        Result.Ok(localId)
    }

    /**
     * Raise a snag offline. The payload carries the snag request and, when given, the local id of
     * the flight it was raised from.
     *
     * @return the local id of the queued row.
     */
    suspend fun enqueueSnag(draft: SnagDraft): Result<String> = withContext(io) {
        val tenantId = tenantScope.tenantId ?: return@withContext Result.Err(AppError.Unauthorized)
        val localId = newId()
        val groupId = newId()
        val rowWithoutPhotos = SnagEntity(
            localId = localId,
            id = null,
            tenantId = tenantId,
            aircraftId = draft.aircraftId,
            raisedBy = draft.raisedByCrewMemberId ?: "",
            date = draft.date,
            summary = draft.title,
            description = draft.description,
            severity = draft.severity,
            status = "open",
            syncState = SyncState.PENDING,
            localFileUris = "",
        )
        val persistedAttachments = if (draft.photoUris.isEmpty()) {
            emptyList()
        } else {
            localMediaStore.persistReadableUris(tenantId, draft.photoUris)
                ?: return@withContext Result.Err(
                    AppError.Validation("Could not keep the attached photos. Take or attach them again.")
                )
        }
        // The stored column holds the persisted URIs, comma-joined: two URIs a and b give "a,b",
        // and no photos give an empty string.
        val row = rowWithoutPhotos.copy(localFileUris = persistedAttachments.joinToString(","))
        val payload = repoJson.encodeToString(
            CreateSnagOutboxPayload.serializer(),
            CreateSnagOutboxPayload(
                request = SnagMappers.toCreateRequest(row),
                flightLocalId = draft.flightLocalId?.takeIf { it.isNotBlank() },
            ),
        )
        val media = persistedAttachments.map { uri ->
            PendingMediaEntity(id = newId(), tenantId = tenantId, outboxKey = groupId, localUri = uri, uploaded = false)
        }
        snagDao.enqueueWrite(
            entity = row,
            outbox = outboxRow(tenantId, OutboxOp.CREATE_SNAG, payload, localId, idempotencyKey = groupId),
            media = media,
        )
        syncScheduler.enqueueSyncNow()
        Result.Ok(localId)
    }
}
