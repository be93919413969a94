package uk.velmeno.companion.data.sync

import javax.inject.Singleton
import kotlinx.serialization.json.Json
import retrofit2.HttpException
import uk.velmeno.companion.data.local.dao.AircraftDao
import uk.velmeno.companion.data.local.dao.PilotDao
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.OutboxEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.mapper.PlatformMappers
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.CreateFlightRequest
import uk.velmeno.companion.data.remote.dto.PlatformRecordDto

/**
 * Pushes queued outbox rows to the platform, sending each row's idempotency key
 * with the create call.
 */
@Singleton
class SyncEngine(
    private val api: ApiService,
    private val json: Json,
    private val pilotDao: PilotDao,
    private val aircraftDao: AircraftDao,
) : TokenIssuer {

    private suspend fun postFlight(row: OutboxEntity, payload: String) {
        val body = json.decodeFromString(CreateFlightRequest.serializer(), payload)
        val aircraft = aircraftDao.getById(row.tenantId, body.aircraftId)
        val pilots = pilotDao.listAll(row.tenantId)
        val crewMemberId = resolveCrewMemberId(body.pilotId, body.aircraftId, pilots)
        val captain = resolveCaptain(body.pilotId, crewMemberId, pilots)
        val created = postFlightRecord(row.idempotencyKey, body, aircraft, crewMemberId, captain, pilots)
        // Unknown aircraft count as 0 minutes, so the result is the flight's own duration. For
        // example, 1200 existing minutes plus a 90-minute flight gives 1290.
        val airframeAfter = (aircraft?.airframeMinutes ?: 0) + body.durationMin
        applyFlightSuccess(
            row,
            serverId = created.id,
            catalogId = created.catalogId,
            airframeAfterMinutes = airframeAfter,
            body = body,
        )
        // The local aircraft row is updated only after the record is created, and only when it
        // exists. Landings are added the same way as minutes.
        if (aircraft != null) {
            aircraftDao.upsert(
                aircraft.copy(
                    airframeMinutes = airframeAfter,
                    landings = aircraft.landings + body.landings,
                ),
            )
        }
        // Engine-log failures are swallowed so they cannot fail a row whose flight record already
        // exists on the platform.
        runCatching {
            postEngineLog(
                row = row,
                body = body,
                flightRecordId = created.id,
                aircraft = aircraft,
                captain = captain,
            )
        }
    }

    private suspend fun postFlightRecord(
        idempotencyKey: String,
        body: CreateFlightRequest,
        aircraft: AircraftEntity?,
        crewMemberId: String?,
        captain: String?,
        pilots: List<PilotEntity>,
    ): PlatformRecordDto {
        val prepared = flightRequestWithPaperwork(body)
        val primary = PlatformMappers.toCreateFlightRecord(
            body = prepared,
            catalogId = PlatformMappers.pilotFlightCatalogId(aircraft?.authority),
            crewMemberId = crewMemberId,
            aircraft = aircraft,
            captain = captain,
        )
        return try {
            // Every attempt reuses the same idempotency key, so the platform can treat the
            // attempts as one create.
            api.createRecord(idempotencyKey, primary)
        } catch (error: HttpException) {
            // On 400/403, retry as the session crew member, then fall back to an aircraft record without crew.
            val code = error.code()
            val rejected = code == 400 || code == 403
            // Other HTTP codes, and any non-HTTP error, propagate unchanged.
            if (!rejected) throw error
            val sessionCrewId = sessionCrewMemberId(pilots)
            // Retrying as the session crew member only helps if that ID differs from the one just
            // rejected. Otherwise it goes straight to the crew-less fallback.
            if (!sessionCrewId.isNullOrBlank() && sessionCrewId != crewMemberId) {
                try {
                    // An already resolved captain is kept. A new captain is resolved only when
                    // none was found.
                    val altCaptain = captain ?: resolveCaptain(
                        requestedPilotId = sessionCrewId,
                        crewMemberId = sessionCrewId,
                        pilots = pilots,
                    )
                    val altBody = PlatformMappers.toCreateFlightRecord(
                        body = prepared,
                        catalogId = PlatformMappers.pilotFlightCatalogId(aircraft?.authority),
                        crewMemberId = sessionCrewId,
                        aircraft = aircraft,
                        captain = altCaptain,
                    )
                    api.createRecord(idempotencyKey, altBody)
                } catch (nested: HttpException) {
                    val nestedCode = nested.code()
                    if (nestedCode == 400 || nestedCode == 403) {
                        // This fallback passes the original captain, not altCaptain, and it has no
                        // catch, so its errors propagate.
                        val fallback = PlatformMappers.toCreateFlightRecord(
                            body = prepared,
                            catalogId = PlatformMappers.aircraftFlightCatalogId(aircraft?.authority),
                            crewMemberId = null,
                            aircraft = aircraft,
                            captain = captain,
                        )
                        api.createRecord(idempotencyKey, fallback)
                    } else {
                        throw nested
                    }
                }
            } else {
                val fallback = PlatformMappers.toCreateFlightRecord(
                    body = prepared,
                    catalogId = PlatformMappers.aircraftFlightCatalogId(aircraft?.authority),
                    crewMemberId = null,
                    aircraft = aircraft,
                    captain = captain,
                )
                api.createRecord(idempotencyKey, fallback)
            }
        }
    }

}
