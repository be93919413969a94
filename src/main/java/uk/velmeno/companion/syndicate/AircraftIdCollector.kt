/*
 * Passes only the aircraft id of each schedule state to the downstream collector.
 */
package uk.velmeno.companion.syndicate

import kotlinx.coroutines.flow.FlowCollector

internal class AircraftIdCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<ScheduleUiState> {
    override suspend fun emit(value: ScheduleUiState) {
        downstream.emit(value.aircraftId)
    }
}
