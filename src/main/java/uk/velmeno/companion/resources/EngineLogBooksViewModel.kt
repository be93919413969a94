/*
 * Supplies the fleet list and a screen state listing the engine logbook lines of one aircraft. The
 * aircraft is the user's selection, else the navigation argument, else the first aircraft. uiState
 * joins three inputs: the fleet flow, the selection, and a line flow that switches to the resolved
 * aircraft's records whenever that id changes. The combiner resolves the id again to choose
 * between Empty and Ready. onAircraftSelected only writes the selection. Both StateFlows stop
 * collecting upstream five seconds after their last subscriber leaves.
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
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.repo.EngineLogRecordRepository
import uk.velmeno.companion.data.repo.FleetRepository

@HiltViewModel
class EngineLogBooksViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val fleetRepository: FleetRepository,
    private val engineLogRecordRepository: EngineLogRecordRepository,
) : ViewModel() {
    /**
     * A missing argument becomes blank, which resolveAircraftId skips.
     */
    private val initialAircraftId = savedStateHandle.get<String>("aircraftId") ?: ""

    /**
     * Starts at the navigation argument; an id absent from the fleet is passed over when
     * resolving.
     */
    private val selectedAircraftId = MutableStateFlow(initialAircraftId)

    val aircraft: StateFlow<List<AircraftEntity>> = fleetRepository.observeFleet()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val uiState: StateFlow<EngineLogBooksUiState> = combine(
        fleetRepository.observeFleet(),
        selectedAircraftId,
        // Lines follow the aircraft the screen shows, so an aircraft chosen by default (no
        // selection, no argument) lists its own lines too.
        combine(fleetRepository.observeFleet(), selectedAircraftId, ::resolveAircraftId).distinctUntilChanged().flatMapLatest { id ->
            if (id.isBlank()) {
                // A blank resolved id gives an empty line list without querying the repository.
                flowOf(emptyList())
            } else {
                engineLogRecordRepository.observeForAircraft(id)
            }
        },
    ) { planes, selectedId, lines ->
        if (planes.isEmpty()) {
            // With no aircraft the state carries no aircraftId, whatever was selected.
            EngineLogBooksUiState.Empty("No aircraft on this device yet. Sync after signing in.")
        } else {
            val resolvedId = resolveAircraftId(planes, selectedId)
            // Cannot throw: with planes non-empty, resolveAircraftId yields an id taken from it.
            val plane = planes.first { it.id == resolvedId }
            // Example: fleet [A, B], no selection, argument B resolves to B; if B has no cached
            // lines, Empty still carries B's id so the screen keeps it.
            if (lines.isEmpty()) {
                EngineLogBooksUiState.Empty(
                    message =
                        "No logbook lines cached for ${plane.reg}. " +
                            "Pull to refresh or open Sync status when online.",
                    aircraftId = resolvedId,
                )
            } else {
                EngineLogBooksUiState.Ready(
                    aircraftId = resolvedId,
                    reg = plane.reg,
                    entries = lines,
                )
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), EngineLogBooksUiState.Loading)

    /** Prefers the selection, then the navigation argument, then the first aircraft ("" for none). */
    private fun resolveAircraftId(planes: List<AircraftEntity>, selectedId: String): String =
        when {
            // Example: selection X with fleet [A, B] and no argument falls through to the first
            // aircraft, A.
            selectedId.isNotBlank() && planes.any { it.id == selectedId } ->
                selectedId
            initialAircraftId.isNotBlank() &&
                planes.any { it.id == initialAircraftId } ->
                initialAircraftId
            else -> planes.firstOrNull()?.id.orEmpty()
        }

    /**
     * Re-selecting the current id emits nothing, since MutableStateFlow drops equal values.
     */
    fun onAircraftSelected(aircraftId: String) {
        selectedAircraftId.value = aircraftId
    }
}
