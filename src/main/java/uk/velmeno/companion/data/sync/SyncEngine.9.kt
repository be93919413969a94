package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import kotlinx.serialization.json.Json
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.SafetyIssueDao
import uk.velmeno.companion.data.local.dao.SnagDao
import uk.velmeno.companion.data.local.dao.TicketDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.mapper.TicketMappers
import uk.velmeno.companion.data.media.ArchiveFileStore
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateSafetyIssueRequest
import uk.velmeno.companion.data.remote.dto.CreateTicketRequest

// Posts queued outbox rows (safety issues, snags and tickets) to the remote API
// and stores the results locally.
@Singleton
class SyncEngine internal constructor(
    private val api: ApiService,
    private val json: Json,
    private val flightDao: FlightDao,
    private val ticketDao: TicketDao,
    private val snagDao: SnagDao,
    private val safetyIssueDao: SafetyIssueDao,
    private val archiveFileStore: ArchiveFileStore,
) : TokenIssuer {

    /**
     * Thrown when the server call returned but its result cannot be stored against the outbox row.
     * The message names the missing id or local row.
     */
    private class PermanentClientException(
        message: String,
    ) : RuntimeException(message)

    private suspend fun postSafetyIssue(row: OutboxEntity, payload: String) {
        val request = json.decodeFromString<CreateSafetyIssueRequest>(payload)
        val dto = api.createSafetyIssue(row.idempotencyKey, request)
        /**
         * A whitespace-only id counts as missing, just like an empty one.
         */
        val remoteId = dto.id.trim()
        if (remoteId.isBlank()) {
            throw PermanentClientException("safety issue response missing id")
        }
        /**
         * This lookup runs after the remote create, so if it fails the server record already
         * exists under this idempotency key.
         */
        val local = safetyIssueDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing safety issue ${row.targetLocalId}")
        safetyIssueDao.update(
            PlatformMappers.toSafetyIssue(dto, row.tenantId, local.localId)
                .copy(syncState = SyncState.SYNCED),
        )
    }

    private suspend fun postSnag(row: OutboxEntity, payload: String) {
        val decoded = decodeSnagPayload(payload)
        // Resolve the remote flight link at push time, from the local flight if needed.
        val flightRecordId =
            decoded.request.flightRecordId
                ?: decoded.flightLocalId?.let { flightLocalId ->
                    flightDao.getByLocalId(row.tenantId, flightLocalId)?.id?.takeIf { it.isNotBlank() }
                }
        // An explicit remote flight id in the payload wins. If the local flight is missing or has
        // no remote id yet, the link is sent as null.
        val request = decoded.request.copy(flightRecordId = flightRecordId)
        val dto = api.createAircraftIssue(row.idempotencyKey, request)
        val remoteId = dto.id.trim()
        if (remoteId.isBlank()) {
            throw PermanentClientException("issue response missing id")
        }
        val current = snagDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing snag ${row.targetLocalId}")
        snagDao.update(
            current.copy(
                id = remoteId,
                syncState = SyncState.SYNCED,
                fileIds = archiveFileStore.joined(request.fileIds),
            ),
        )
    }

    private suspend fun postTicket(
        row: OutboxEntity,
        payload: String,
    ) {
        val request = TicketMappers.liveBody(json.decodeFromString<CreateTicketRequest>(payload))
        val dto = api.createTicket(row.idempotencyKey, request)
        persistTicketThread(row.tenantId, dto, row.targetLocalId)
        // The stored ticket must carry the server id after the create response was persisted.
        val local = ticketDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing ticket ${row.targetLocalId}")
        // Both null and blank count as missing, and the thread is already persisted when this
        // throws.
        if (local.id.isNullOrBlank()) {
            throw PermanentClientException("ticket response missing id")
        }
    }
}
