/*
 * Turns an owner and aircraft id pair into a stream of aircraft schedule contexts and hands it to
 * the collector. When both ids are present, it merges the aircraft record, its components and any
 * checked-out reservation. Otherwise it emits a single null.
 */
package uk.velmeno.companion.syndicate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal suspend fun ScheduleViewModel.emitAircraftContext(
    collector: FlowCollector<AircraftScheduleContextUi?>,
    ids: Pair<String?, String>,
) {
    val (ownerId, aircraftId) = ids
    val bound: Flow<AircraftScheduleContextUi?> =
        if (!ownerId.isNullOrBlank() && aircraftId.isNotBlank()) {
            // This recomputes whenever any of the three sources changes, and emits nothing until
            // each has emitted once. A missing aircraft gives null.
            combine(
                aircraftDao.observeById(ownerId, aircraftId),
                componentDao.observeForAircraft(ownerId, aircraftId),
                CheckedOutReservationFlow(
                    source = schedulingRepository.observeReservations(),
                    aircraftId = aircraftId,
                ),
            ) { aircraft, components, checkedOut ->
                buildAircraftContextOrNull(
                    entity = aircraft,
                    components = components,
                    reservation = checkedOut,
                )
            }
        } else {
            flowOf(null)
        }
    collector.emitAll(bound)
}
