package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.local.dao.SyndicateWithMembers
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * The inputs the syndicate screen is built from, bundled into a single value.
 */
internal data class SyndicateScreenInputs(
    val groups: List<SyndicateWithMembers>,
    val pilots: List<PilotEntity>,
    val aircraft: List<AircraftEntity>,
    val flights: List<FlightEntity>,
)
