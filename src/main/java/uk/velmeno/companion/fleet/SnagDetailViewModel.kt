/*
 * Builds the snag detail screen state by combining the snag, pilot and fleet streams into one
 * StateFlow. Any emission from any of the three recomputes the whole state, so a change in one
 * reaches the screen. A null snag becomes Missing. Otherwise the shared presentation mapping is
 * reused and then widened with the registration and photo fields.
 */
package uk.velmeno.companion.fleet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.media.ArchiveFileStore
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.PeopleRepository

/**
 * Detail state for one snag. Resolves the snag by its local id, the raising pilot and the
 * aircraft registration, then layers in the photo set: device-local URIs plus the remote
 * attachment count.
 */
@HiltViewModel
class SnagDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    fleetRepository: FleetRepository,
    peopleRepository: PeopleRepository,
    archiveFileStore: ArchiveFileStore,
) : ViewModel() {
    /**
     * Read once from the saved state; if the key is absent, construction fails instead of
     * observing with no id.
     */
    private val localId: String = savedStateHandle.get<String>("localId")
        ?: throw IllegalArgumentException("Snag detail requires localId")

    /**
     * Starts as Loading. WhileSubscribed(5_000) keeps the upstream collected for five seconds
     * after the last subscriber leaves, so a short gap does not restart the combine.
     */
    val uiState: StateFlow<SnagDetailUiState> = combine(
        fleetRepository.observeSnag(localId),
        peopleRepository.observePilots(),
        fleetRepository.observeFleet(),
    ) { entity, pilots, aircraft ->
        if (entity == null) {
            SnagDetailUiState.Missing
        } else {
            // If no fleet aircraft has the snag's aircraftId, the registration is empty rather
            // than an error.
            val reg = aircraft.firstOrNull { it.id == entity.aircraftId }?.reg.orEmpty()
            // Labels, date, raiser and sync flags come from FleetPresentation.toSnag, which is
            // given the entity and the whole pilot list.
            val base = FleetPresentation.toSnag(entity, pilots)
            // Local photos keep their URIs for display; remote ones are only counted, from the
            // split fileIds field.
            SnagDetailUiState.Ready(
                SnagDetailUi(
                    summary = base.summary,
                    description = base.description,
                    date = base.date,
                    raisedBy = base.raisedBy,
                    severityLabel = base.severityLabel,
                    severity = base.severity,
                    statusLabel = base.statusLabel,
                    aircraftReg = reg,
                    pending = base.pending,
                    failed = base.failed,
                    localFileUris = archiveFileStore.split(entity.localFileUris),
                    remotePhotoCount = archiveFileStore.split(entity.fileIds).size,
                ),
            )
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SnagDetailUiState.Loading)
}
