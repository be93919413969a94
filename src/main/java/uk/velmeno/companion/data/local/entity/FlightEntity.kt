package uk.velmeno.companion.data.local.entity

import uk.velmeno.companion.data.local.SyncState

/**
 * Locally cached flight, keyed by the client-side [localId]; [id] is null until the
 * server assigns one.
 *
 * The trailing fields ([aircraftReg], [routeLegsJson], [holderCapacity], [catalogId],
 * [captain], [picMinutes], [dualMinutes]) have defaults.
 */
data class FlightEntity(
    val localId: String,
    val id: String?,
    val tenantId: String,
    val aircraftId: String,
    val pilotId: String,
    val date: String,
    val fromIcao: String,
    val toIcao: String,
    val durationMin: Int,
    val landings: Int,
    val airframeAfterMinutes: Int?,
    val syncState: SyncState,
    val aircraftReg: String = "",
    val routeLegsJson: String = "",
    val holderCapacity: String = "P1",
    val catalogId: String = "",
    val captain: String = "",
    val picMinutes: Int = 0,
    val dualMinutes: Int = 0,
)
