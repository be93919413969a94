/*
 * Holds the state for resyncing engine hours: a fleet list shared from the repository, plus a
 * mutable UI state with the selected aircraft, a busy flag, a result message and errors. A
 * collector started in init picks the first aircraft once the fleet arrives, but only while no
 * aircraft is selected. onSync reads the current selection and looks up that aircraft's authority
 * in the latest fleet snapshot. It then runs the repository resync in viewModelScope, setting busy
 * first and afterwards storing either the returned message or a single error string.
 */
package uk.velmeno.companion.resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.repo.ResourcesRepository

/** Re-imports engine hours for the selected aircraft through
 *  [ResourcesRepository.resyncEngineHours]. */
@HiltViewModel
class SyncHoursViewModel @Inject constructor(
    private val resourcesRepository: ResourcesRepository,
) : ViewModel() {

    /**
     * Upstream runs only while subscribed, with a 5-second grace period, and starts as an empty
     * list; the init collector stays subscribed for the whole viewModelScope.
     */
    val aircraft: StateFlow<List<AircraftEntity>> = resourcesRepository.observeFleet()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    private val _uiState = MutableStateFlow(SyncHoursUiState())
    val uiState: StateFlow<SyncHoursUiState> = _uiState.asStateFlow()

    init {
        // Preselect the first aircraft once the fleet is known and nothing is selected yet.
        viewModelScope.launch {
            aircraft.collect { list ->
                val current = _uiState.value
                if (current.selectedAircraftId.isBlank() && list.isNotEmpty()) {
                    _uiState.value = current.copy(selectedAircraftId = list.first().id)
                }
            }
        }
    }

    fun onAircraftSelected(id: String) {
        // Changing aircraft clears the previous outcome, so a message or error from another
        // aircraft is not shown.
        _uiState.value = _uiState.value.copy(selectedAircraftId = id, resultMessage = null, errors = emptyList())
    }

    fun onSync() {
        val cur = _uiState.value
        // A blank selection, such as before the fleet loads, returns without syncing.
        val id = cur.selectedAircraftId.ifBlank { return }
        if (cur.busy) return
        // An id missing from the current snapshot gives an empty authority string.
        val authority = aircraft.value.firstOrNull { it.id == id }?.authority.orEmpty()
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(busy = true, resultMessage = null, errors = emptyList())
            // An Err with no exception falls back to the fixed message.
            when (val r = resourcesRepository.resyncEngineHours(id, authority)) {
                is Result.Ok -> _uiState.value = _uiState.value.copy(
                    busy = false, resultMessage = r.value,
                )
                is Result.Err -> _uiState.value = _uiState.value.copy(
                    busy = false, resultMessage = null,
                    errors = listOf(r.error?.message ?: "Engine hours sync failed"),
                )
            }
        }
    }
}
