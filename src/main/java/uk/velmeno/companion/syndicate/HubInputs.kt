package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.local.dao.SyndicateWithMembers
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.repo.SyndicateAccountingSnapshot

/**
 * Raw inputs to a syndicate hub compose: fleet, syndicate membership,
 * accounting snapshot and flights.
 */
internal data class HubInputs(
    val fleet: List<AircraftEntity>,
    val syndicates: List<SyndicateWithMembers>,
    val accounting: SyndicateAccountingSnapshot,
    val flights: List<FlightEntity>,
)
