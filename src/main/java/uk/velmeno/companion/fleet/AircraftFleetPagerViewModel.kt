/*
 * Turns the repository's fleet stream into pager state, opening on the aircraft whose id arrives
 * in the saved navigation arguments. Each emission becomes Empty, or Ready with one peer per
 * aircraft in fleet order. The flow starts as Loading and stops collecting five seconds after its
 * last subscriber leaves.
 */
package uk.velmeno.companion.fleet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.repo.FleetRepository

@HiltViewModel
class AircraftFleetPagerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    fleetRepository: FleetRepository,
) : ViewModel() {

    /**
     * Read at construction, so a missing argument makes ViewModel creation throw at once.
     */
    private val entryAircraftId: String = savedStateHandle["aircraftId"]
        ?: throw IllegalArgumentException("Aircraft fleet pager requires aircraftId")

    val uiState: StateFlow<AircraftFleetPagerUiState> = fleetRepository.observeFleet()
        .map { fleet ->
            if (fleet.isEmpty()) {
                // An empty fleet is reported as its own state, so Ready always holds at least one
                // peer and a valid initialPage.
                AircraftFleetPagerUiState.Empty
            } else {
                val peers = fleet.map { AircraftFleetPeer(aircraftId = it.id, reg = it.reg) }
                // An id absent from the fleet yields -1, which coerceAtLeast turns into page 0.
                val index = peers.indexOfFirst { it.aircraftId == entryAircraftId }
                AircraftFleetPagerUiState.Ready(
                    peers = peers,
                    initialPage = index.coerceAtLeast(0),
                )
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AircraftFleetPagerUiState.Loading)
}
