/*
 * Builds the state for an aircraft's maintenance works report screen and exports that report as a
 * shareable PDF. The fleet, the selected id, all modifications, a busy flag, a feedback message
 * and the share URI are combined into one UiState, which is recomputed whenever any of them
 * changes. While the fleet list is empty the state is Loading; otherwise an aircraft id is
 * resolved and the modifications are summarised for it. onExportPdf turns the current Ready state
 * into PDF bytes and then a cached file URI, buildShareIntent wraps that URI for sending, and
 * onShareHandled clears it.
 */
package uk.velmeno.companion.resources

import android.content.Intent
import android.net.Uri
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
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.domain.MaintenanceWorksSummaryBuilder
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ModificationEntity
import uk.velmeno.companion.data.media.FileExportHelper
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.ResourcesRepository

@HiltViewModel
class MaintenanceWorksReportViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    fleetRepository: FleetRepository,
    private val resourcesRepository: ResourcesRepository,
    private val fileExportHelper: FileExportHelper,
) : ViewModel() {

    /**
     * The navigation argument is kept separately so it can still serve as a fallback after the
     * live selection changes.
     */
    private val initialAircraftId: String = savedStateHandle["aircraftId"] ?: ""
    private val selectedAircraftId = MutableStateFlow(initialAircraftId)
    private val busy = MutableStateFlow(false)
    private val message = MutableStateFlow<String?>(null)
    /**
     * This is public and mutable, but the ViewModel's own methods are the only code shown that
     * writes it.
     */
    val shareUri = MutableStateFlow<Uri?>(null)

    val aircraft: StateFlow<List<AircraftEntity>> = fleetRepository.observeFleet()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * With six sources, combine hands over an untyped array, so each value is cast by position and
     * the argument order here must match the indices below.
     */
    val uiState: StateFlow<MaintenanceWorksReportUiState> = combine(
        aircraft,
        selectedAircraftId,
        resourcesRepository.observeModifications(),
        busy,
        message,
        shareUri,
    ) { values ->
        val fleet = values[0] as List<AircraftEntity>
        val requestedId = values[1] as String
        val modifications = values[2] as List<ModificationEntity>
        val isBusy = values[3] as Boolean
        val feedback = values[4] as String?
        val share = values[5] as Uri?

        if (fleet.isEmpty()) return@combine MaintenanceWorksReportUiState.Loading

        // Use the selection if it is in the fleet, otherwise the navigation argument, otherwise the first aircraft.
        val resolvedId = when {
            requestedId.isNotBlank() && fleet.any { it.id == requestedId } -> requestedId
            // For example, if the selection is "B" but the fleet holds only "A" and "C", and the
            // argument is "C", then "C" is chosen.
            initialAircraftId.isNotBlank() && fleet.any { it.id == initialAircraftId } -> initialAircraftId
            else -> fleet.first().id
        }
        // The summary for the resolved aircraft supplies both work lists and the minor, major and
        // locked counts.
        val summary = MaintenanceWorksSummaryBuilder.build(modifications, resolvedId)
        MaintenanceWorksReportUiState.Ready(
            aircraftId = resolvedId,
            minor = summary.minor,
            major = summary.major,
            minorCount = summary.minorCount,
            majorCount = summary.majorCount,
            lockedCount = summary.lockedCount,
            busy = isBusy,
            message = feedback,
            shareUri = share,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), MaintenanceWorksReportUiState.Loading)

    fun onAircraftSelected(id: String) {
        selectedAircraftId.value = id
        // Clears the message and URI from any earlier export so they do not carry over to the
        // newly selected aircraft.
        message.value = null
        shareUri.value = null
    }

    fun onExportPdf() {
        val current = uiState.value
        // An export runs only from a Ready state that is not already marked busy.
        if (current !is MaintenanceWorksReportUiState.Ready || current.busy) return

        viewModelScope.launch {
            busy.value = true
            message.value = null
            shareUri.value = null
            // The resolved id captured at the start is used, so changing the selection during the
            // export does not change which aircraft is exported.
            when (val result = resourcesRepository.exportMaintenanceWorksPdf(current.aircraftId)) {
                is Result.Ok -> {
                    // The registration names the file, for example "G-ABCD" gives
                    // "maintenance-works-G-ABCD.pdf". If the aircraft is not found, "aircraft" is
                    // used instead.
                    val aircraftReg = aircraft.value.find { it.id == current.aircraftId }?.reg ?: "aircraft"
                    val filename = "maintenance-works-$aircraftReg.pdf"
                    val uri = fileExportHelper.saveToCache(filename, result.value, "application/pdf")
                    shareUri.value = uri
                    message.value = "Ready to share $filename"
                }
                is Result.Err -> message.value = result.error?.message ?: "Export failed"
            }
            // Busy is cleared after both the success branch and the error branch.
            busy.value = false
        }
    }

    fun onShareHandled() {
        // buildShareIntent then returns null until another export succeeds.
        shareUri.value = null
    }

    fun buildShareIntent(state: MaintenanceWorksReportUiState.Ready): Intent? {
        // Returns null when no exported file is waiting to be shared.
        val uri = state.shareUri ?: return null
        return Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Granting read permission lets the receiving app open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }
}
