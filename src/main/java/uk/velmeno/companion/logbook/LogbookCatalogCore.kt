/*
 * Groups an optional email and user id, the pilot, flight and aircraft entity lists, an optional
 * tally snapshot and a refreshing flag into one immutable value.
 */
package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.PilotTallySnapshotEntity

/**
 * Visible only inside this module; email, user id and the tally snapshot may be null, while the
 * three lists may not.
 */
internal data class LogbookCatalogCore(
    val email: String?,
    val userId: String?,
    val pilots: List<PilotEntity>,
    val flights: List<FlightEntity>,
    val tallySnapshot: PilotTallySnapshotEntity?,
    val aircraft: List<AircraftEntity>,
    val refreshing: Boolean,
)
