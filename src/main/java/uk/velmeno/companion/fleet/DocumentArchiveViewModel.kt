package uk.velmeno.companion.fleet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.local.entity.DocumentArchiveEntity
import uk.velmeno.companion.data.mapper.DocumentArchiveMappers
import uk.velmeno.companion.data.media.ArchiveFileStore
import uk.velmeno.companion.data.repo.DocumentArchiveRepository
import uk.velmeno.companion.data.repo.FleetRepository

/**
 * Backs the document archive screen. When an `aircraftId` argument is
 * present, the archive is scoped to that one aircraft. Otherwise it shows
 * the whole fleet's documents, with the owning aircraft reg on each row.
 *
 * Thin: combines the document list with the fleet list purely to stamp
 * the per-row aircraft reg.
 */
@HiltViewModel
class DocumentArchiveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    repository: DocumentArchiveRepository,
    fleetRepository: FleetRepository,
    archiveFileStore: ArchiveFileStore
) : ViewModel() {

    /**
     * A missing or blank argument yields "", which selects the fleet-wide branch below.
     */
    private val aircraftId: String = savedStateHandle["aircraftId"] ?: ""

    /** Header label for the screen -- the reg in single-aircraft mode. */
    private val aircraftReg: String = savedStateHandle["reg"] ?: ""

    /**
     * WhileSubscribed(5_000) keeps the upstream flows alive for five seconds after the last
     * collector leaves, so a quick resubscribe reuses them. The initial value repeats each
     * branch's header and mode so the label is right before any documents arrive.
     */
    val uiState: StateFlow<DocumentArchiveUiState> =
        if (aircraftId.isBlank()) {
            // Whole fleet: every document, labelled with its owning reg.
            combine(repository.observeAll(), fleetRepository.observeFleet()) { documents, fleet ->
                val regById = fleet.associate { it.id to it.reg }
                // combine emits only once both flows have emitted. A document whose aircraft is
                // not in the fleet keeps its row with a blank reg.
                DocumentArchiveUiState(
                    scopeLabel = "All aircraft",
                    showAircraftReg = true,
                    items = documents.map { doc ->
                        doc.toItem(archiveFileStore, aircraftReg = regById[doc.aircraftId].orEmpty())
                    }
                )
            }
        } else {
            // Rows leave the reg blank here because the header already names the aircraft.
            repository.observeForAircraft(aircraftId).map { documents ->
                DocumentArchiveUiState(
                    scopeLabel = aircraftReg.ifBlank { "This aircraft" },
                    showAircraftReg = false,
                    items = documents.map { it.toItem(archiveFileStore) }
                )
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = DocumentArchiveUiState(
                scopeLabel = if (aircraftId.isBlank()) "All aircraft" else aircraftReg.ifBlank { "This aircraft" },
                showAircraftReg = aircraftId.isBlank(),
                items = emptyList()
            )
        )

    /**
     * aircraftReg defaults to blank, which single-aircraft rows rely on.
     */
    private fun DocumentArchiveEntity.toItem(
        archiveFileStore: ArchiveFileStore,
        aircraftReg: String = ""
    ): DocumentArchiveItemUi =
        DocumentArchiveItemUi(
            id = id,
            title = title.ifBlank { "Untitled document" },
            typeLabel = DocumentArchiveMappers.documentTypeLabel(documentType),
            referenceNumber = referenceNumber,
            issueDate = issueDate,
            aircraftReg = aircraftReg,
            localFileUris = archiveFileStore.split(localFileUris)
        )
}
