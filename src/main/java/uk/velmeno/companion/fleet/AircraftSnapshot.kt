package uk.velmeno.companion.fleet

import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.local.entity.SnagEntity

/**
 * The stored rows for one aircraft. [aircraft] may be null.
 */
internal data class AircraftSnapshot(
    val aircraft: AircraftEntity?,
    val components: List<ComponentEntity>,
    val snags: List<SnagEntity>,
    val movements: List<FlightEntity>,
    val pilots: List<PilotEntity>,
)
