package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import retrofit2.HttpException
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.dao.TicketDao
import uk.velmeno.companion.data.local.entity.TicketEntity
import uk.velmeno.companion.data.mapper.TicketMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateTicketResponse

@Singleton
class SyncEngine private constructor(
    private val api: ApiService,
    private val ticketDao: TicketDao,
) : TokenIssuer {

    /**
     * Private to this class; thrown only for a hydration response that has no server id.
     */
    private class PermanentClientException(message: String) : RuntimeException(message)

    private suspend fun pullSupportTickets(tenantId: String) {
        val summaries = try {
            api.listSupportTickets()
        } catch (he: HttpException) {
            // 401 and 5xx propagate to the caller; any other client error just skips this pull.
            val code = he.code()
            if (code == 401 || code >= 500) throw he
            return
        }
        for (summary in summaries.tickets) {
            // Trimmed so the id used for the fetch matches the trimmed id later stored as
            // serverId.
            val remoteId = summary.id.trim()
            if (remoteId.isBlank()) continue
            val full = try {
                api.getSupportTicket(remoteId)
            } catch (_: Throwable) {
                continue // one bad thread must not abort the whole pull
            }
            persistTicketThread(tenantId, full)
        }
    }

    // The shared persist half of pullSupportTickets. Two row identities:
    //  - Background pull (`preferredLocalId == null`): the row is found by server id, or a
    //    local-id-only row keyed by the server id; a non-SYNCED row is left untouched.
    //  - Hydration with `preferredLocalId`: the row with that local id is used (falling back
    //    to the server-id row) and the SYNCED guard is bypassed.
    // A response without a server id is skipped on a background pull and rejected otherwise.
    private suspend fun persistTicketThread(
        tenantId: String,
        response: CreateTicketResponse,
        preferredLocalId: String? = null,
    ) {
        val serverId = response.serverId().trim()
        if (serverId.isBlank()) {
            // A hydration caller needs a row back, so a missing id is a hard failure rather than a
            // silent skip.
            if (preferredLocalId != null) throw PermanentClientException("ticket response missing id")
            return
        }
        val existing = ticketDao.getByServerId(tenantId, serverId)
        val target = if (preferredLocalId == null) {
            // An on-device-id row (server dropped/never echoed the id) is still keyed by its
            // own local id — fall back so a relaunch reconciles instead of duplicating.
            existing ?: ticketDao.getByLocalId(tenantId, serverId)
        } else {
            // Hydration writes under the caller's local id even if a separate server-id row
            // exists.
            ticketDao.getByLocalId(tenantId, preferredLocalId) ?: existing
        }
        // On a background pull, a matched row in any state other than SYNCED is returned
        // untouched, so the server copy never replaces that row's pending local state.
        if (preferredLocalId == null && target != null && target.syncState != SyncState.SYNCED) {
            return
        }
        val msgs = response.messages
        val thread = response.ticket
        ticketDao.upsert(TicketEntity(
            localId = preferredLocalId ?: target?.localId ?: serverId,
            serverId = serverId, tenantId = tenantId,
            // A blank server value keeps the cached row value.
            subject = thread?.subject?.trim().orEmpty().ifBlank { target?.subject ?: "" },
            body = TicketMappers.openingBody(msgs, target?.body ?: "").ifBlank { target?.body ?: "" },
            severity = thread?.category?.trim().orEmpty().ifBlank { target?.severity ?: "" }
                .ifBlank { "other" },
            status = thread?.status?.trim().orEmpty().ifBlank { target?.status ?: "" }
                .ifBlank { "open" },
            syncState = SyncState.SYNCED,
            // Falls back to the cached row's value. See lastActivityMillis().
            lastActivityAt = TicketMappers.lastActivityMillis(response, target?.lastActivityAt ?: 0L),
        ))
        // Uses the same local id as the upserted row so the replaced messages stay attached to
        // that row.
        ticketDao.replaceMessages(
            preferredLocalId ?: target?.localId ?: serverId,
            TicketMappers.toMessages(tenantId, preferredLocalId ?: target?.localId ?: serverId, response.messages),
        )
    }

    // ---- Record-access requests ---------------------------

    private suspend fun pullRecordAccessRequests(tenantId: String) {
        val served = try {
            api.listRecordAccessRequests()
        } catch (he: HttpException) {
            // 401 and 5xx propagate to the caller; any other client error just skips this pull.
            val code = he.code()
            if (code == 401 || code >= 500) throw he
            return
        }
        persistRecordAccessRequests(tenantId, served.requests)
    }

}
