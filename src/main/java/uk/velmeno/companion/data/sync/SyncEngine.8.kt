package uk.velmeno.companion.data.sync

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.MaintenanceDao
import uk.velmeno.companion.data.local.dao.PartDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.maintenance.EngineerAttestationPayload
import uk.velmeno.companion.data.mapper.MaintenanceMappers
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.PatchFlightOutboxPayload

@Singleton
class SyncEngine @Inject constructor(
    private val api: ApiService,
    private val json: Json,
    private val maintenanceDao: MaintenanceDao,
    private val partDao: PartDao,
    private val pilotDao: PilotDao,
    private val aircraftDao: AircraftDao,
) : TokenIssuer {
    private class PermanentClientException(message: String) : RuntimeException(message)

    private suspend fun patchFlight(row: OutboxEntity, payload: String) {
        val patch = json.decodeFromString(PatchFlightOutboxPayload.serializer(), payload)
        val body = patch.request
        val aircraft = aircraftDao.getById(row.tenantId, body.aircraftId)
        val pilots = pilotDao.listAll(row.tenantId)
        /**
         * The captain is resolved after the crew member because its lookup takes the crew member
         * id.
         */
        val crewMemberId = resolveCrewMemberId(body.pilotId, body.aircraftId, pilots)
        val captainId = resolveCaptain(body.pilotId, crewMemberId, pilots)
        val req = PlatformMappers.toUpdateFlightRecord(
            body = body,
            catalogId = patch.catalogId,
            crewMemberId = crewMemberId,
            aircraft = aircraft,
            captainId = captainId,
        )
        /**
         * The outbox row's idempotency key is sent, so a retry of the same row reuses the same
         * key.
         */
        val dto = api.updateRecord(
            id = patch.serverRecordId,
            idempotencyKey = row.idempotencyKey,
            body = req,
        )
        /**
         * A blank id or catalog id in the response falls back to the values queued in the payload,
         * so the local row never ends up with an empty id.
         */
        val serverId = dto.id.ifBlank { patch.serverRecordId }
        val catalogId = dto.catalogId.ifBlank { patch.catalogId }
        /**
         * This is the aircraft's local minutes, read before the request is sent. It is 0 when the
         * aircraft is not stored for this tenant.
         */
        val after = aircraft?.airframeMinutes ?: 0
        applyFlightSuccess(row = row, serverId = serverId, catalogId = catalogId, airframeAfterMinutes = after, body = body)
    }

    private suspend fun postMaintenance(row: OutboxEntity, payload: String) {
        val request = decodeMaintenancePayload(payload)
        val record = maintenanceDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing maintenance ${row.targetLocalId}")
        val aircraft = aircraftDao.getById(row.tenantId, request.aircraftId)
        val engineer =
            EngineerAttestationPayload(
                certifyingEngineer = request.certifyingEngineer,
                certifyingEngineerReference = request.certifyingEngineerReference,
                certifyingEngineerSignatureFileId = request.certifyingEngineerSignatureFileId,
                certifyingEngineerSignedAt = request.certifyingEngineerSignedAt,
            )
        val body = MaintenanceMappers.toCreateRecordRequest(
            record.copy(
                date = request.date,
                hoursAtMinutes = request.hoursAtMinutes,
                summary = request.summary,
                org = request.org,
                clearsSnagId = request.clearsSnagId,
            ),
            aircraftAuthority = aircraft?.authority,
            fileIds = request.fileIds,
            engineer = engineer,
        )
        val dto = api.createRecord(row.idempotencyKey, body)
        val id = dto.id.trim()
        // The id is trimmed first, so a whitespace-only id also throws.
        if (id.isBlank()) throw PermanentClientException("maintenance response missing id")
        // Only the id and sync state change locally. The queued field values are sent but not
        // written back to this row.
        maintenanceDao.update(
            record.copy(
                id = id,
                syncState = SyncState.SYNCED,
            ),
        )
    }

    private suspend fun postPart(row: OutboxEntity, payload: String) {
        val request = decodePartPayload(payload)
        val response = api.createPart(row.idempotencyKey, request)
        // This lookup runs after createPart has returned, so a missing local row throws after the
        // part was sent.
        val stock = partDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing part ${row.targetLocalId}")
        partDao.update(
            stock.copy(
                id = response.id,
                syncState = SyncState.SYNCED,
            ),
        )
    }
}
