/*
 * Merges the fleet, all components, open snags and reservations into one hangar state, and
 * rebuilds every card whenever any of the four flows emits. Shell aircraft are dropped first, and
 * a list left empty becomes Empty. Sharing starts eagerly with Loading as the initial value, so
 * collectors see Loading until the first combined result arrives.
 */
package uk.velmeno.companion.fleet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.fuel.activeCheckedOutFuelReservation
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.SchedulingRepository

/**
 * The hangar: every aircraft card, derived by [FleetPresentation] from the
 * [FleetRepository] together with the active fuel reservations.
 *
 * Aircraft flagged as `pilotLogbookShell` are left off the list.
 */
@HiltViewModel
class FleetViewModel @Inject constructor(
    fleetRepository: FleetRepository,
    schedulingRepository: SchedulingRepository,
) : ViewModel() {

    /**
     * combine emits nothing until each of the four flows has produced a value.
     */
    val uiState: StateFlow<FleetUiState> =
        combine(
            fleetRepository.observeFleet(),
            fleetRepository.observeAllComponents(),
            fleetRepository.observeOpenSnags(),
            schedulingRepository.observeReservations(),
        ) { aircraft, components, snags, reservations ->
            val active = aircraft.filter { !it.pilotLogbookShell }
            // Checked after filtering, so a fleet made only of logbook shells shows Empty.
            if (active.isEmpty()) {
                FleetUiState.Empty
            } else {
                // Grouped once per emission; an aircraft with no entries falls back to an empty
                // list through orEmpty below.
                val componentsByAircraft = components.groupBy { it.aircraftId }
                val snagsByAircraft = snags.groupBy { it.aircraftId }
                val cards = active.map { entity ->
                    val activeReservation = activeCheckedOutFuelReservation(entity.id, reservations)
                    FleetPresentation.toCard(
                        aircraft = entity,
                        components = componentsByAircraft[entity.id].orEmpty(),
                        openSnags = snagsByAircraft[entity.id].orEmpty(),
                        checkedOutReservation = activeReservation,
                    )
                }
                // Cards keep the order that observeFleet supplied.
                FleetUiState.Ready(cards)
            }
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, FleetUiState.Loading)
}
