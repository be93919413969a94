/*
 * Builds the maintenance dashboard state for one aircraft by combining the fleet, the chosen
 * aircraft id, all components and all open snags from the repository. The aircraft is chosen by
 * onAircraftSelected first, then by the saved-state argument, and otherwise is the first aircraft
 * in the fleet. Its components are then split into engine and propeller lists, and its hours are
 * formatted for display. Both state flows keep their upstream alive for five seconds after the
 * last collector leaves, and they start from an empty list and Loading.
 */
package uk.velmeno.companion.resources

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.fleet.FleetPresentation

@HiltViewModel
class MaintenanceDashboardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val fleetRepository: FleetRepository,
) : ViewModel() {

    /**
     * A missing argument becomes a blank id, which the combine step treats as no choice.
     */
    private val initialAircraftId: String = savedStateHandle["aircraftId"] ?: ""
    private val selectedAircraftId = MutableStateFlow(initialAircraftId)

    val aircraft: StateFlow<List<AircraftEntity>> =
        fleetRepository.observeFleet().stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            emptyList(),
        )

    val uiState: StateFlow<MaintenanceDashboardUiState> =
        combine(
            aircraft,
            selectedAircraftId,
            fleetRepository.observeAllComponents(),
            fleetRepository.observeOpenSnags(),
        ) { fleet, selectedId, allComponents, openSnags ->
            if (fleet.isEmpty()) return@combine MaintenanceDashboardUiState.Empty("No aircraft on this device yet.")

            // Prefer the selected aircraft, then the one passed in, then the first in the fleet.
            val existingRequestedId = selectedId.takeIf { id -> id.isNotBlank() && fleet.any { it.id == id } }
            // Both ids are checked against the current fleet on every emission, so an aircraft
            // that disappears from the fleet drops back to the next choice.
            val initialExistingId = initialAircraftId.takeIf { id -> id.isNotBlank() && fleet.any { it.id == id } }
            val aircraftId = existingRequestedId ?: initialExistingId ?: fleet.first().id
            // first cannot throw here, because aircraftId always comes from an aircraft in fleet.
            val aircraft = fleet.first { it.id == aircraftId }
            val components = allComponents.filter { it.aircraftId == aircraftId }

            val engines = components
                .filter { component ->
                    val lifeBasis = component.lifeBasis.trim().lowercase()
                    val kind = component.kind.trim().lowercase()
                    // Matching trims and ignores case, so a component whose kind is " Engine
                    // Propeller " matches here and also matches the propeller filter, appearing in
                    // both lists.
                    lifeBasis == "engine" || kind.contains("engine")
                }
                .map { FleetPresentation.toComponent(it, aircraft) }
            val propellers = components
                .filter { component ->
                    val lifeBasis = component.lifeBasis.trim().lowercase()
                    val kind = component.kind.trim().lowercase()
                    // The substring "prop" also matches kinds such as "propeller" or "prop
                    // governor".
                    lifeBasis == "propeller" || kind.contains("prop")
                }
                .map { FleetPresentation.toComponent(it, aircraft) }

            MaintenanceDashboardUiState.Ready(
                aircraftId = aircraftId,
                reg = aircraft.reg,
                airframeHours = HoursFormatter.format(aircraft.airframeMinutes),
                engineHours = HoursFormatter.format(aircraft.engineTotalMinutes),
                propHours = HoursFormatter.format(aircraft.propTsnMinutes),
                landings = aircraft.landings.coerceAtLeast(0).toString(),
                engineComponents = engines,
                propComponents = propellers,
                openSnagCount = openSnags.count { it.aircraftId == aircraftId },
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MaintenanceDashboardUiState.Loading)

    /**
     * A blank or unknown id is kept here but ignored by uiState, which falls back to the next
     * choice.
     */
    fun onAircraftSelected(id: String) {
        selectedAircraftId.value = id
    }

}
