package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.aerodrome.UkAerodrome
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity

/** Logbook data gathered from the local stores together with the account identity. */
internal data class LogbookCatalog(
    val email: String?,
    val userId: String?,
    val pilots: List<PilotEntity>,
    val flights: List<FlightEntity>,
    val tallySnapshot: PilotTallySnapshotEntity?,
    val aircraft: List<AircraftEntity>,
    val refreshing: Boolean,
    val aerodromes: List<UkAerodrome>,
)
