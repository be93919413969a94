/*
 * Exposes a schedule state stream as a stream of aircraft ids, one per state, with repeats
 * included.
 */
package uk.velmeno.companion.syndicate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AircraftIdFlow(
    private val source: Flow<ScheduleUiState>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(AircraftIdCollector(downstream = collector))
    }
}
