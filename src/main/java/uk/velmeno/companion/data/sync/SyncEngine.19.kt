package uk.velmeno.companion.data.sync

import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.local.OutboxOp
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.dao.OutboxDao
import uk.velmeno.companion.data.local.dao.PilotTallySnapshotDao
import uk.velmeno.companion.data.local.dao.TicketDao
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.mapper.PilotTallyMappers
import uk.velmeno.companion.data.remote.ApiService

@Singleton
class SyncEngine @Inject constructor(
    private val api: ApiService,
    private val tenantScope: TenantScope,
    private val outboxDao: OutboxDao,
    private val flightDao: FlightDao,
    private val ticketDao: TicketDao,
    private val pilotTallySnapshotDao: PilotTallySnapshotDao,
    private val tokenStore: TokenStore,
) : TokenIssuer {

    companion object {
        private const val MAX_ATTEMPTS = 8
    }

    /** Increment attempts on an outbox row. */
    private suspend fun bumpAttempts(e: OutboxEntity) {
        val next = e.attempts + 1
        // Stores a copy, so the passed entity keeps its old count.
        outboxDao.update(e.copy(attempts = next))
    }

    /**
     * Ensure tenant scope is entered. If the scope has no tenant, try to
     * re-enter from the tenant stored in TokenStore. If that also fails,
     * return null.
     */
    private fun ensureTenant(): String? {
        // A blank tenant counts as absent, both in the scope and in TokenStore.
        tenantScope.tenantId?.ifBlank { null }?.let { return it }
        val id = tokenStore.tenantId()?.ifBlank { null } ?: return null
        // Later calls in this run then see the stored tenant.
        tenantScope.enter(id)
        return id
    }

    /**
     * Fetch the pilot tallies and store them in the local snapshot table.
     */
    private suspend fun pullPilotTallies(tenantId: String) {
        val dto = api.getCompanionPilotTallies()
        val entity = PilotTallyMappers.toEntity(tenantId, dto)
        pilotTallySnapshotDao.upsert(entity)
    }

    /**
     * Clears the last error of retryable flight creations and puts failed
     * flights back into the pending state.
     */
    private suspend fun reviveFailedFlightPosts(tenantId: String) {
        val ops = outboxDao.oldestFirst(tenantId)
        for (op in ops) {
            if (op.opType != OutboxOp.CREATE_FLIGHT) continue
            // Rows that have reached MAX_ATTEMPTS are left as they are, so revival never restarts
            // an exhausted operation.
            if (op.attempts >= MAX_ATTEMPTS) continue
            if (!isRetryableFlightError(op.lastError)) continue

            // The outbox row is cleared even when its flight is missing or not FAILED. Only a
            // FAILED flight moves back to PENDING.
            outboxDao.update(op.copy(lastError = null))
            val flight = flightDao.getByLocalId(tenantId, op.targetLocalId)
            if (flight != null && flight.syncState == SyncState.FAILED) {
                flightDao.update(flight.copy(syncState = SyncState.PENDING))
            }
        }
    }

    private fun isRetryableFlightError(lastError: String?): Boolean {
        val err = lastError.orEmpty()
        // Null and empty both mean no recorded error, so nothing is revived.
        if (err.isEmpty()) return false

        // These are substring checks on the stored message text, so any message containing one of
        // these markers qualifies.
        return err.contains("HTTP 404") ||
            err.contains("HTTP 400") ||
            err.contains("HTTP 403") ||
            err.contains("Client Error")
    }

    /**
     * Clears the last error of retryable ticket creations and puts failed
     * tickets back into the pending state.
     */
    private suspend fun reviveFailedTicketPosts(tenantId: String) {
        val ops = outboxDao.oldestFirst(tenantId)
        for (op in ops) {
            if (op.opType != OutboxOp.CREATE_TICKET) continue
            if (op.attempts >= MAX_ATTEMPTS) continue
            if (!isRetryableTicketError(op.lastError)) continue

            outboxDao.update(op.copy(lastError = null))
            val ticket = ticketDao.getByLocalId(tenantId, op.targetLocalId)
            if (ticket != null && ticket.syncState == SyncState.FAILED) {
                ticketDao.update(ticket.copy(syncState = SyncState.PENDING))
            }
        }
    }

    private fun isRetryableTicketError(lastError: String?): Boolean {
        val err = lastError.orEmpty()
        if (err.isEmpty()) return false

        // Only a 404 that also names the tickets route or a missing API route counts as retryable;
        // any other error stays failed.
        return err.contains("HTTP 404") &&
            (err.contains("/tickets") || err.contains("API route not found"))
    }
}
