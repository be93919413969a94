package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.dao.RecordAccessRequestDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.mapper.PilotMappers
import uk.velmeno.companion.data.mapper.RecordAccessMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateCrewRequest
import uk.velmeno.companion.data.remote.dto.CreateSyndicateRecurringExpenseRequest
import uk.velmeno.companion.data.remote.dto.LegacyCreatePilotOutboxPayload
import uk.velmeno.companion.data.remote.dto.PatchPilotRequest
import uk.velmeno.companion.data.remote.dto.ReviewRecordAccessPayload
import uk.velmeno.companion.data.repo.SyndicateAccountingStore

/**
 * Each handler sends one outbox row to the API and writes the server's reply back into local
 * storage. PermanentClientException marks rows that retrying cannot fix.
 */
@Singleton
class SyncEngine(
    private val api: ApiService,
    private val json: Json,
    private val recordAccessRequestDao: RecordAccessRequestDao,
    private val pilotDao: PilotDao,
    private val syndicateAccountingStore: SyndicateAccountingStore,
) : TokenIssuer {

    /**
     * An outbox row that cannot succeed as it stands, as opposed to a transient failure.
     */
    private class PermanentClientException(message: String) : RuntimeException(message)

    private suspend fun postSyndicateRecurringExpense(row: OutboxEntity, payload: String) {
        val request = json.decodeFromString<CreateSyndicateRecurringExpenseRequest>(payload)
        val saved = api.createSyndicateRecurringExpense(row.idempotencyKey, request)
        // Replace the locally queued entry with the server's copy.
        syndicateAccountingStore.removeRecurring(row.tenantId, row.targetLocalId)
        /**
         * The server copy is stored with pendingSync cleared.
         */
        syndicateAccountingStore.upsertRecurring(row.tenantId, saved.copy(pendingSync = null))
    }

    private suspend fun confirmSyndicateExpense(row: OutboxEntity, payload: String) {
        // A blank payload means the row's local target id is used as the expense id.
        val id = payload.trim().ifBlank { row.targetLocalId }
        val confirmed = api.confirmSyndicateExpense(id)
        syndicateAccountingStore.upsertExpense(row.tenantId, confirmed.copy(pendingSync = null))
    }

    private suspend fun reviewRecordAccess(row: OutboxEntity, payload: String) {
        val request = json.decodeFromString<ReviewRecordAccessPayload>(payload)
        // A blank request id falls back to the row's local target id.
        val id = request.requestId.trim().ifBlank { row.targetLocalId }
        // The action is matched ignoring case. Any other value fails permanently before any
        // request is sent.
        val response = when (request.action.lowercase()) {
            "approve" -> api.approveRecordAccessRequest(id)
            "deny" -> api.denyRecordAccessRequest(id)
            else -> throw PermanentClientException("unknown record-access action")
        }
        // A reply without a request, or with a blank id, fails permanently and nothing is stored.
        val requestDto = response.request ?: throw PermanentClientException("record access response missing request")
        if (requestDto.id.isBlank()) throw PermanentClientException("record access response missing id")
        recordAccessRequestDao.upsert(RecordAccessMappers.toEntity(requestDto, row.tenantId))
    }

    /** Create: POST the crew member keyed by the outbox row's idempotency key. */
    private suspend fun postPilot(row: OutboxEntity, payload: String) {
        val request = decodeCreateCrewPayload(payload)
        val crew = api.createCrew(row.idempotencyKey, request)
        applyCrewWrite(row, crew, created = true)
    }

    /** Decodes a create payload, falling back to the legacy pilot payload shape. */
    private fun decodeCreateCrewPayload(payload: String): CreateCrewRequest {
        // If the current shape fails to decode, the legacy shape is tried. If that also fails, its
        // exception is thrown.
        return runCatching { json.decodeFromString<CreateCrewRequest>(payload) }
            .getOrElse {
                val legacy = json.decodeFromString<LegacyCreatePilotOutboxPayload>(payload)
                // The legacy licence fills both certificate and licence numbers, and a null
                // medical expiry becomes an empty string.
                CreateCrewRequest(
                    name = legacy.name,
                    role = legacy.role,
                    certificateNumber = legacy.licence,
                    licenceNumber = legacy.licence,
                    medicalExpiry = legacy.medicalExpiry.orEmpty(),
                )
            }
    }

    /** Edit: look up the pilot's server id and send the update by that id. */
    private suspend fun patchPilot(row: OutboxEntity, payload: String) {
        // Without a stored pilot and its server id there is nothing to address the update to, so
        // the row fails permanently.
        val local = pilotDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing pilot ${row.targetLocalId}")
        val serverId = local.id ?: throw PermanentClientException("pilot has no server id")
        val patch = PilotMappers.toUpdateRequest(json.decodeFromString<PatchPilotRequest>(payload), local)
        val crew = api.updateCrew(serverId, row.idempotencyKey, patch)
        applyCrewWrite(row, crew, created = false)
    }

}
