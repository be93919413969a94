/*
 * Wraps an untyped source flow as a flow of reservation entities: each collection collects the
 * source into an AircraftContextCollector, which is given the downstream collector and the stored
 * aircraft id.
 */
package uk.velmeno.companion.syndicate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

private class AircraftContextFlow(
    private val source: Flow<Any?>,
    private val aircraftId: String,
) : Flow<SchedulingReservationEntity> {
    override suspend fun collect(collector: FlowCollector<SchedulingReservationEntity>) {
        source.collect(AircraftContextCollector(collector, aircraftId))
    }
}
