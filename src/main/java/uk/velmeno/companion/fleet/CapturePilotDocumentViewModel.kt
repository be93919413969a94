/*
 * Backs a form for capturing a pilot document (title, category and one attached photo or file) and
 * creates an archive record through the document repository. Edits go into two private flows, one
 * for form fields and one for save progress and messages, which uiState merges with the fleet
 * stream so the screen reads a single state. Attachments are created or copied into tenant-keyed
 * local media before saving. onSave then validates the merged state and runs the repository call
 * in viewModelScope.
 */
package uk.velmeno.companion.fleet

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.mapper.DocumentArchiveMappers
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.repo.DocumentArchiveRepository
import uk.velmeno.companion.data.repo.FleetRepository

/**
 * Pilot-document categories as (storage value, display label) pairs. Internal, not private: the
 * UI state's default list reads it too.
 */
internal val pilotDocumentTypes: List<Pair<String, String>> = listOf(
    "pilot_licence" to DocumentArchiveMappers.documentTypeLabel("pilot_licence"),
    "pilot_medical" to DocumentArchiveMappers.documentTypeLabel("pilot_medical"),
    "pilot_rating" to DocumentArchiveMappers.documentTypeLabel("pilot_rating"),
    "pilot_certificate" to DocumentArchiveMappers.documentTypeLabel("pilot_certificate"),
    "pilot_other" to DocumentArchiveMappers.documentTypeLabel("pilot_other"),
)

/**
 * Owns the Capture Pilot Document form.
 *
 * The archive record is written against the first aircraft of the fleet (or an empty id when
 * the fleet is empty).
 */
@HiltViewModel
class CapturePilotDocumentViewModel @Inject constructor(
    fleetRepository: FleetRepository,
    private val documentArchiveRepository: DocumentArchiveRepository,
    connectivityMonitor: ConnectivityMonitor,
    private val localMediaStore: LocalMediaStore,
    private val tenantScope: TenantScope,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : ViewModel() {

    // Save progress and validation messages, kept apart from the form fields so each can change on
    // its own; they meet only in uiState.
    private data class SaveUi(
        val saving: Boolean = false,
        val saved: Boolean = false,
        val titleError: String? = null,
        val formError: String? = null,
    )

    private val form = MutableStateFlow(CapturePilotDocumentUiState())
    private val save = MutableStateFlow(SaveUi())

    // Each emission copies the form state and overlays the save flags, messages and the first
    // fleet aircraft's id. Before the first collector arrives, value is the default state. The
    // upstream stays active for five seconds after the last collector leaves.
    val uiState: StateFlow<CapturePilotDocumentUiState> = combine(
        fleetRepository.observeFleet(),
        form,
        save,
    ) { fleet, f, s ->
        f.copy(
            aircraftId = fleet.firstOrNull()?.id ?: "",
            saving = s.saving,
            saved = s.saved,
            titleError = s.titleError,
            formError = s.formError,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CapturePilotDocumentUiState())

    // Editing the title clears both messages, so an error from an earlier save attempt does not
    // linger.
    fun onTitleChange(value: String) {
        form.update { it.copy(title = value) }
        save.update { it.copy(titleError = null, formError = null) }
    }

    // An id missing from pilotDocumentTypes is still stored as documentType, paired with a fixed
    // fallback label.
    fun onDocumentTypeSelected(id: String) {
        val label = pilotDocumentTypes.firstOrNull { it.first == id }?.second ?: "Other pilot document"
        form.update { it.copy(documentType = id, documentTypeLabel = label) }
    }

    // Returns null when tenantScope has no tenant id, so no file is created.
    fun createPhotoFile(): File? {
        val tenantId = tenantScope.tenantId ?: return null
        return localMediaStore.createJpeg(tenantId)
    }

    // Stores the URI string form of the file, the same form that onFileRemoved later passes to
    // delete.
    fun onPhotoCaptured(file: File) {
        form.update { it.copy(attachmentUri = localMediaStore.uriString(file)) }
        save.update { it.copy(formError = null) }
    }

    /** Copies the picked file into tenant-scoped local storage off the main thread. */
    fun onFilePicked(uri: Uri) {
        viewModelScope.launch {
            val tenantId = tenantScope.tenantId
            if (tenantId == null) {
                save.update { it.copy(formError = "Sign in again to attach a file") }
                return@launch
            }
            // The copy runs on the io dispatcher. A null result means the copy failed; the earlier
            // attachment, if any, stays in place.
            val saved = withContext(io) { localMediaStore.copyJpeg(tenantId, uri) }
            if (saved == null) {
                save.update { it.copy(formError = "Could not attach that file") }
                return@launch
            }
            form.update { it.copy(attachmentUri = localMediaStore.uriString(saved)) }
            save.update { it.copy(formError = null) }
        }
    }

    // Clears the field first, then deletes the earlier media file only if one was set.
    fun onFileRemoved() {
        val previous = form.value.attachmentUri
        form.update { it.copy(attachmentUri = "") }
        if (previous.isNotBlank()) localMediaStore.delete(previous)
    }

    fun onCameraDenied() {
        save.update { it.copy(formError = "Camera permission is needed to take a photo") }
    }

    fun onCameraError(message: String) {
        save.update { it.copy(formError = message) }
    }

    // Reads the merged uiState, so validation sees the aircraft id and save flags as the screen
    // does. While a save is running, repeated taps return here with no effect.
    fun onSave() {
        val state = uiState.value
        if (state.saving) return

        // The title is checked before the attachment, so each tap reports at most one of the two
        // errors.
        val titleError = if (state.title.trim().isBlank()) "Enter a document title" else null
        if (titleError != null) {
            save.update { it.copy(titleError = titleError) }
            return
        }
        if (state.attachmentUri.isBlank()) {
            save.update { it.copy(formError = "Attach a photo or document file") }
            return
        }

        // The state snapshot taken above is what gets saved, even if fields change while the call
        // is running.
        viewModelScope.launch {
            save.update { it.copy(saving = true, titleError = null, formError = null) }
            val result = documentArchiveRepository.createPilotDocument(
                aircraftId = state.aircraftId,
                title = state.title.trim(),
                documentType = state.documentType,
                attachmentUri = state.attachmentUri,
            )
            // Success sets saved. Failure puts the error's message into formError and leaves saved
            // unchanged.
            when (result) {
                is Result.Ok -> save.update { it.copy(saving = false, saved = true) }
                is Result.Err -> save.update {
                    it.copy(saving = false, formError = result.error.message)
                }
            }
        }
    }
}
