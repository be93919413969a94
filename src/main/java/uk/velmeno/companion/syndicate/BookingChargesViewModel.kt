/*
 * Builds the booking charges page state for one aircraft by combining the fleet list with that
 * aircraft's schedule and passing both to BookingChargesPresentation.toState. The aircraft id and
 * syndicate name are read once from the saved navigation arguments. Until both flows emit, the
 * StateFlow holds a default state that is still loading and carries only the name.
 */
package uk.velmeno.companion.syndicate

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.SchedulingRepository

@HiltViewModel
class BookingChargesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    fleetRepository: FleetRepository,
    schedulingRepository: SchedulingRepository,
) : ViewModel() {
    /**
     * requireNotNull throws if the "aircraftId" argument is missing, so the view model cannot be
     * built without it.
     */
    private val aircraftId: String = requireNotNull(savedStateHandle["aircraftId"])
    private val syndicateName: String = savedStateHandle["name"] ?: ""

    /**
     * combine emits only after both repository flows have produced a value. Collection stops five
     * seconds after the last subscriber leaves, so a short gap such as a configuration change
     * keeps both flows running.
     */
    val uiState: StateFlow<BookingChargesUiState> = combine(
        fleetRepository.observeFleet(),
        schedulingRepository.observeAircraftSchedule(aircraftId),
    ) { fleet, schedule ->
        val entry = fleet.firstOrNull { it.id == aircraftId }
        // If the fleet has no aircraft with this id, toState receives null for aircraft.
        BookingChargesPresentation.toState(
            syndicateName = syndicateName,
            aircraft = entry,
            policy = schedule.policy,
            reservations = schedule.reservations,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BookingChargesUiState(syndicateName = syndicateName))
}
