/*
 * Narrows the reservations stream to this aircraft's checked-out reservation. It emits one value,
 * possibly null, for each list the source emits.
 */
package uk.velmeno.companion.syndicate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

internal class CheckedOutReservationFlow(
    private val source: Flow<List<SchedulingReservationEntity>>,
    private val aircraftId: String,
) : Flow<SchedulingReservationEntity?> {
    override suspend fun collect(collector: FlowCollector<SchedulingReservationEntity?>) {
        source.collect(CheckedOutReservationCollector(downstream = collector, aircraftId = aircraftId))
    }
}
