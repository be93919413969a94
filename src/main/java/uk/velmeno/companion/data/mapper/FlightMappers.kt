package uk.velmeno.companion.data.mapper

import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.remote.dto.CreateFlightRequest
import uk.velmeno.companion.data.remote.dto.FlightDto

// ---------------------------------------------------------------------------
// FlightEntity <-> FlightDto
// ---------------------------------------------------------------------------

object FlightMappers {
    /**
     * Convert a [FlightDto] from the server into a synced [FlightEntity]
     * stored under [localId].
     */
    fun toEntity(
        dto: FlightDto,
        tenantId: String,
        localId: String,
        catalogId: String = "",
    ): FlightEntity = FlightEntity(
        localId             = localId,
        id                  = dto.id,
        tenantId            = tenantId,
        aircraftId          = dto.aircraftId,
        pilotId             = dto.pilotId,
        date                = dto.date,
        fromIcao            = dto.from,
        toIcao              = dto.to,
        durationMin         = dto.durationMin,
        landings            = dto.landings,
        airframeAfterMinutes = dto.airframeAfterMinutes,
        syncState           = SyncState.SYNCED,
        aircraftReg         = dto.aircraftReg,
        routeLegsJson       = dto.routeLegsJson,
        holderCapacity      = dto.holderCapacity,
        catalogId           = catalogId,
        captain             = dto.captain,
        picMinutes          = dto.picMinutes,
        dualMinutes         = dto.dualMinutes,
    )

    /**
     * Convert a [FlightEntity] back to a [FlightDto]; a missing server id
     * becomes an empty string.
     */
    fun toDto(entity: FlightEntity): FlightDto = FlightDto(
        id                  = entity.id ?: "",
        aircraftId          = entity.aircraftId,
        pilotId             = entity.pilotId,
        date                = entity.date,
        from                = entity.fromIcao,
        to                  = entity.toIcao,
        durationMin         = entity.durationMin,
        landings            = entity.landings,
        airframeAfterMinutes = entity.airframeAfterMinutes,
        aircraftReg         = entity.aircraftReg,
        routeLegsJson       = entity.routeLegsJson,
        holderCapacity      = entity.holderCapacity,
        captain = entity.captain,
        picMinutes = entity.picMinutes,
        dualMinutes = entity.dualMinutes,
    )

    /**
     * Build the [CreateFlightRequest] for posting a flight to the server.
     */
    fun toCreateRequest(
        entity: FlightEntity,
        departureTimeGmt: String = "",
        arrivalTimeGmt: String = "",
        fileIds: List<String> = emptyList(),
        passengerCostShareJson: String = "",
        flightPhotoCount: Int = 0,
    ): CreateFlightRequest = CreateFlightRequest(
        aircraftId  = entity.aircraftId,
        date        = entity.date,
        from        = entity.fromIcao,
        to          = entity.toIcao,
        durationMin = entity.durationMin,
        landings    = entity.landings,
        pilotId     = entity.pilotId,
        departureTimeGmt = departureTimeGmt,
        arrivalTimeGmt = arrivalTimeGmt,
        routeLegsJson = entity.routeLegsJson,
        fileIds = fileIds,
        passengerCostShareJson = passengerCostShareJson,
        flightPhotoCount = flightPhotoCount,
    )
}
