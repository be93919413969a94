/*
 * Builds the screen state for one aircraft by merging its record, components, open snags, last
 * three movements and the pilot list into a snapshot, then joining that snapshot with the
 * reservation stream. When the aircraft record is null the state is Empty; otherwise
 * FleetPresentation.toSummary turns the snapshot plus the active checked-out fuel reservation into
 * a Ready state. The StateFlow starts as Loading until both combined flows have emitted. The
 * aircraftId arrives through the assisted factory, and Hilt supplies the repositories.
 */
package uk.velmeno.companion.fleet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.fuel.activeCheckedOutFuelReservation
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.repo.SchedulingRepository

@HiltViewModel(assistedFactory = AircraftViewModel.Factory::class)
class AircraftViewModel @AssistedInject constructor(
    @Assisted private val aircraftId: String,
    fleetRepository: FleetRepository,
    peopleRepository: PeopleRepository,
    schedulingRepository: SchedulingRepository,
) : ViewModel() {

    /**
     * Grouping the five aircraft and people sources into one snapshot keeps the outer combine down
     * to two inputs; any source emitting again rebuilds the snapshot.
     */
    private val aircraftSnapshot: Flow<AircraftSnapshot> =
        combine(
            fleetRepository.observeAircraft(aircraftId),
            fleetRepository.observeComponents(aircraftId),
            fleetRepository.observeOpenSnags(aircraftId),
            fleetRepository.observeLastThreeMovements(aircraftId),
            peopleRepository.observePilots(),
        ) { aircraft, components, snags, movements, pilots ->
            AircraftSnapshot(aircraft, components, snags, movements, pilots)
        }

    /**
     * WhileSubscribed(5_000) keeps the upstream flows running for five seconds after the last
     * collector leaves, so a short gap does not restart them and fall back to Loading.
     */
    val uiState: StateFlow<AircraftUiState> =
        combine(
            aircraftSnapshot,
            schedulingRepository.observeReservations(),
        ) { snapshot, reservations ->
            val aircraft = snapshot.aircraft ?: return@combine AircraftUiState.Empty
            // The reservation lookup uses the id from the emitted aircraft record, not the
            // constructor argument, and its result is passed to the summary unchanged.
            val active = activeCheckedOutFuelReservation(aircraft.id, reservations)
            AircraftUiState.Ready(
                FleetPresentation.toSummary(
                    aircraft,
                    snapshot.components,
                    snapshot.movements,
                    snapshot.snags,
                    snapshot.pilots,
                    active,
                ),
            )
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            AircraftUiState.Loading,
        )

    /**
     * Callers create the ViewModel through this factory so the aircraftId is given at creation
     * while the repositories are injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(aircraftId: String): AircraftViewModel
    }
}
