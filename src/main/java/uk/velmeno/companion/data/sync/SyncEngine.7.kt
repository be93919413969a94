package uk.velmeno.companion.data.sync

import javax.inject.Inject
import javax.inject.Singleton
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.dao.ComponentDao
import uk.velmeno.companion.data.local.dao.FlightDao
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateFlightRequest

@Singleton
class SyncEngine @Inject constructor(
    private val api: ApiService,
    private val flightDao: FlightDao,
    private val componentDao: ComponentDao,
    private val tokenStore: TokenStore,
) : TokenIssuer {
    /**
     * Marks the local flight as synced under the server id, taking its fields from the
     * request when one is given and keeping the stored catalogue id when [catalogId] is blank.
     */
    private suspend fun applyFlightSuccess(
        row: OutboxEntity,
        serverId: String?,
        catalogId: String,
        airframeAfterMinutes: Int,
        body: CreateFlightRequest? = null,
    ) {
        // A missing local flight is raised as a permanent client failure, since retrying the row
        // cannot bring the flight back.
        val current = flightDao.getByLocalId(row.tenantId, row.targetLocalId)
            ?: throw PermanentClientException("missing flight ${row.targetLocalId}")
        // A blank catalogue id from the server keeps the stored one rather than clearing it.
        val resolvedCatalog = catalogId.ifBlank { current.catalogId }
        val entity = current.copy(
            id = serverId,
            catalogId = resolvedCatalog,
            aircraftId = body?.aircraftId ?: current.aircraftId,
            pilotId = body?.pilotId ?: current.pilotId,
            date = body?.date ?: current.date,
            fromIcao = body?.from ?: current.fromIcao,
            toIcao = body?.to ?: current.toIcao,
            durationMin = body?.durationMin ?: current.durationMin,
            landings = body?.landings ?: current.landings,
            airframeAfterMinutes = airframeAfterMinutes,
            syncState = SyncState.SYNCED,
            routeLegsJson = body?.routeLegsJson ?: current.routeLegsJson,
        )
        flightDao.update(entity)
    }

    /** Posts the flight's engine log record, tied to the aircraft's first active engine component. */
    private suspend fun postEngineLog(
        row: OutboxEntity,
        body: CreateFlightRequest,
        flightServerId: String?,
        aircraft: AircraftEntity?,
        captainName: String?,
    ) {
        val engines = componentDao.listForAircraft(row.tenantId, body.aircraftId)
            .filter { it.isActiveEngine() }
        // The ":engine" suffix keeps this record's key distinct from the row's own idempotency
        // key.
        api.createRecord(
            row.idempotencyKey + ":engine",
            PlatformMappers.toCreateEngineLogRecord(
                flightServerId,
                body,
                aircraft,
                captainName,
                engines.firstOrNull()?.id,
            ),
        )
    }

    private fun ComponentEntity.isActiveEngine(): Boolean {
        // A component counts as an engine when its kind or name contains "engine", ignoring case.
        val isEngine = kind.equals(
            "engine",
            ignoreCase = true,
        ) || kind.contains(
            "engine",
            ignoreCase = true,
        ) || name.contains("engine", ignoreCase = true)
        if (!isEngine) return false
        // A blank status counts as active.
        return status.isBlank() || status.equals(
            "active",
            ignoreCase = true,
        ) || status.equals(
            "current",
            ignoreCase = true,
        ) || status.equals("serviceable", ignoreCase = true)
    }

    /**
     * Resolve the crew-member reference for a synced flight. Prefer the requested or the
     * session pilot when linked to the aircraft (a pilot with no linked aircraft counts as
     * linked); otherwise the requested pilot, then the session pilot, and finally the raw
     * requested id when it is not blank.
     */
    private fun resolveCrewMemberId(
        requestedPilotId: String,
        aircraftId: String,
        pilots: List<PilotEntity>,
    ): String? {
        // A blank server id falls back to the local id.
        fun PilotEntity.serverId(): String? = id?.takeIf { it.isNotBlank() } ?: localId
        fun PilotEntity.linked(): Boolean {
            val links = linkedAircraftIdSet()
            // A pilot with no linked aircraft is treated as linked to every aircraft.
            return links.isEmpty() || aircraftId in links
        }

        val requested = findPilot(requestedPilotId, pilots)
        val sessionId = sessionCrewMemberId(pilots)
        // A missing session id becomes blank, which findPilot always rejects.
        val session = findPilot(sessionId ?: "", pilots)
        // The requested pilot is checked first, so it wins when both pilots are linked.
        val aircraftLinked = listOf(
            requested,
            session,
        ).firstOrNull { it?.linked() == true }
        if (aircraftLinked != null) return aircraftLinked.serverId()
        if (requested != null) return requested.serverId()
        if (session != null) return session.serverId()
        // The raw id is returned even when no local pilot matches it.
        return requestedPilotId.takeIf { it.isNotBlank() }
    }

    private fun sessionCrewMemberId(pilots: List<PilotEntity>): String? {
        val userId = tokenStore.userId()?.takeIf { it.isNotBlank() }
        val email = tokenStore.email()?.trim()?.takeIf { it.isNotEmpty() }
        val byUser = userId?.let { linkedUserId ->
            pilots.firstOrNull { it.linkedUserId == linkedUserId }
        }
        byUser?.let { return it.id?.takeIf { id -> id.isNotBlank() } ?: it.localId }
        val byEmail = email?.let { loginEmail ->
            pilots.filter { it.email.equals(loginEmail, ignoreCase = true) }
        }.orEmpty()
        // An email match is used only when exactly one pilot has that email; several matches fall
        // through.
        if (byEmail.size == 1) {
            byEmail.single().let { return it.id?.takeIf { id -> id.isNotBlank() } ?: it.localId }
        }
        // When there is only one pilot, that pilot is chosen even if neither user id nor email
        // matched.
        if (pilots.size == 1) {
            pilots.single().let { return it.id?.takeIf { id -> id.isNotBlank() } ?: it.localId }
        }
        return null
    }

    /** Resolve a flight's captain display name: the named local pilot for the resolved
     * crew-member id if known, else the named local pilot for the requested pilot id,
     * else null. */
    private fun resolveCaptain(
        requestedPilotId: String,
        crewMemberId: String?,
        pilots: List<PilotEntity>,
    ): String? {
        // A blank name is treated as unknown, so the requested pilot's name is tried next.
        val byResolvedId = crewMemberId?.let { findPilot(it, pilots)?.name?.trim()?.takeIf(String::isNotEmpty) }
        if (byResolvedId != null) return byResolvedId
        return findPilot(requestedPilotId, pilots)?.name?.trim()?.takeIf { it.isNotEmpty() }
    }

    private fun findPilot(value: String, pilots: List<PilotEntity>): PilotEntity? {
        if (value.isBlank()) return null
        // Either id form matches, and the first match in list order wins.
        return pilots.firstOrNull { it.localId == value || it.id == value }
    }

    private class PermanentClientException(message: String) : RuntimeException(message)
}
