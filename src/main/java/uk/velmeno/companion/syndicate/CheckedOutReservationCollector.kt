package uk.velmeno.companion.syndicate

import kotlinx.coroutines.flow.FlowCollector

import uk.velmeno.companion.data.fuel.pilotCheckoutSaved
import uk.velmeno.companion.data.local.entity.SchedulingReservationEntity

/** Emits the first reservation that has this aircraft checked out with a saved pilot checkout, or null. */
internal class CheckedOutReservationCollector(
    private val downstream: FlowCollector<SchedulingReservationEntity?>,
    private val aircraftId: String,
) : FlowCollector<List<SchedulingReservationEntity>> {
    /**
     * Emits for every list, so an empty list or no match gives null rather than skipping the
     * emission.
     */
    override suspend fun emit(value: List<SchedulingReservationEntity>) {
        downstream.emit(
            value.firstOrNull {
                // List order decides which reservation wins when several qualify.
                it.aircraftId == aircraftId &&
                    it.status == "checked_out" &&
                    pilotCheckoutSaved(it.checkedOutByUserId)
            },
        )
    }
}
