/*
 * Backs a screen that records snags against one aircraft, saving each snag to a queue and clearing
 * the form so another can be entered. Every edit updates the in-memory form and writes it to a
 * draft store keyed by tenant and aircraft, and that draft is loaded back at construction. The
 * form, the save status, the aircraft, the pilots and connectivity are combined through
 * CaptureSnagPresentation into one UI state. onSave validates that state, hands the draft to the
 * maintenance repository and, on success, wipes the form and its stored draft. Photos are files in
 * the tenant's local media store, referenced in the form by URI string.
 */
package uk.velmeno.companion.maintenance

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.draft.CaptureDraftKeys
import uk.velmeno.companion.data.draft.CaptureDraftStore
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.MaintenanceRepository
import uk.velmeno.companion.data.repo.PeopleRepository

/**
 * Quick snag capture: save-and-reset flow with snag photos and a durable
 * form draft. Saving enqueues the snag; it does not sync it.
 */
@HiltViewModel
class CaptureSnagViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    fleetRepository: FleetRepository,
    peopleRepository: PeopleRepository,
    private val maintenanceRepository: MaintenanceRepository,
    connectivityMonitor: ConnectivityMonitor,
    private val localMediaStore: LocalMediaStore,
    private val tenantScope: TenantScope,
    private val captureDraftStore: CaptureDraftStore,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Read from the navigation arguments; a missing value throws during construction, so the
     * screen cannot open without it.
     */
    private val aircraftId: String = savedStateHandle.get<String>("aircraftId")
        ?: throw IllegalArgumentException("Snag capture requires aircraftId")

    /**
     * Field values only; status, errors and notices live in save, so clearing those never touches
     * what the user typed.
     */
    private val form = MutableStateFlow(CaptureSnagForm())
    private val save = MutableStateFlow(SaveUi())

    /**
     * combine emits only once all five flows have emitted, so until then the state stays at
     * loading = true, which onSave treats as "not ready". Upstream collection continues for 5
     * seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<CaptureSnagUiState> = combine(
        fleetRepository.observeAircraft(aircraftId),
        peopleRepository.observePilots(),
        connectivityMonitor.connected,
        form,
        save,
    ) { aircraft, pilots, connected, formState, saving ->
        CaptureSnagPresentation.toState(
            aircraftId = aircraftId,
            aircraft = aircraft,
            pilots = pilots,
            form = formState,
            online = connected,
            saving = saving.saving,
            errors = saving.errors,
            formError = saving.formError,
            saved = saving.saved,
            notice = saving.notice,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = CaptureSnagUiState(loading = true),
    )

    /**
     * Cleared after a successful save so onCleared does not write the emptied form back as a
     * draft; any later edit sets it again.
     */
    private var persistDraftOnClear: Boolean = true

    /**
     * Runs after the field initializers, so form already exists and a stored draft simply replaces
     * it.
     */
    init { restoreDraft() }

    /**
     * Each field setter follows the same order: update the field, clear that field's error
     * together with the form-level error and notice, then write the draft.
     */
    fun onTitleChange(value: String) { form.update { it.copy(title = value) }; clearError { copy(title = null) }; persistNow() }
    fun onDescriptionChange(value: String) { form.update { it.copy(description = value) }; clearError { copy(description = null) }; persistNow() }
    fun onSeveritySelected(id: String) { form.update { it.copy(severity = id) }; clearError { copy(severity = null) }; persistNow() }
    fun onDateChange(value: String) { form.update { it.copy(date = value) }; clearError { copy(date = null) }; persistNow() }
    fun onReporterSelected(id: String) { form.update { it.copy(reporterId = id) }; clearError { copy(reporterId = null) }; persistNow() }

    /** Creates the file for a camera capture, or null when no tenant is signed in. */
    fun createPhotoFile(): File? = tenantScope.tenantId?.let { localMediaStore.createJpeg(it) }

    /**
     * The file normally comes from createPhotoFile, so it is already in the tenant's media store
     * and only its URI string is recorded.
     */
    fun onPhotoCaptured(file: File) {
        val photoUri = localMediaStore.uriString(file)
        form.update { it.copy(photoUris = it.photoUris + photoUri) }
        save.update { it.copy(formError = null) }
        persistNow()
    }

    /**
     * The tenant is checked first because the copy is stored under that tenant; the copy runs on
     * the IO dispatcher, and a null result means nothing was attached.
     */
    fun onPhotoPicked(uri: Uri) {
        viewModelScope.launch {
            val tenantId = tenantScope.tenantId
            if (tenantId == null) {
                save.update { it.copy(formError = "Sign in again to attach photos") }
                return@launch
            }
            val file = withContext(io) { localMediaStore.copyJpeg(tenantId, uri) }
            if (file == null) {
                save.update { it.copy(formError = "Could not attach that photo") }
                return@launch
            }
            val photoUri = localMediaStore.uriString(file)
            form.update { it.copy(photoUris = it.photoUris + photoUri) }
            save.update { it.copy(formError = null) }
            persistNow()
        }
    }

    /**
     * Drops the reference and deletes the local file, whether it came from the camera or the
     * picker.
     */
    fun onPhotoRemoved(uri: String) {
        form.update { it.copy(photoUris = it.photoUris - uri) }
        localMediaStore.delete(uri)
        persistNow()
    }

    fun onCameraDenied() { save.update { it.copy(formError = "Camera permission is needed to take a photo") } }
    fun onCameraError(message: String) { save.update { it.copy(formError = message) } }

    /** Save-and-reset: enqueue, clear the form + draft, stay on screen. */
    fun onSave() {
        // photoUris is taken from the form itself so that a photo added just before saving is
        // included even if the combined state has not re-emitted yet.
        val currentState = uiState.value.copy(photoUris = form.value.photoUris)
        // Blocks a second enqueue while one is in flight, and any save before the first combined
        // state arrives.
        if (currentState.saving || currentState.loading) return
        // An Err from toDraft leads to validate, which fills in the per-field errors for display.
        when (val draft = CaptureSnagPresentation.toDraft(currentState)) {
            is Result.Err -> save.update {
                it.copy(errors = CaptureSnagPresentation.validate(currentState), formError = null)
            }
            is Result.Ok -> viewModelScope.launch {
                save.update { it.copy(saving = true, errors = CaptureSnagFieldErrors(), formError = null) }
                // On failure the form and draft are left intact and saving is reset, so the user
                // can retry; on success the form is reset.
                when (val result = maintenanceRepository.enqueueSnag(draft.value)) {
                    is Result.Err -> save.update { it.copy(saving = false, formError = result.error.message) }
                    is Result.Ok -> resetForNextItem()
                }
            }
        }
    }

    override fun onCleared() {
        if (persistDraftOnClear) persistNow()
        super.onCleared()
    }

    /** Clears the form and its draft after a successful save, ready for the next entry. */
    private fun resetForNextItem() {
        // The flag is cleared first, then the stored draft, then the in-memory form; save is
        // replaced with only the notice, which also drops old errors.
        persistDraftOnClear = false
        clearDraft()
        form.value = CaptureSnagForm()
        save.value = SaveUi(notice = SAVED_NOTICE)
    }

    // -- Durable form draft. ---------
    private fun draftKey(): String? = tenantScope.tenantId?.let { CaptureDraftKeys.snag(it, aircraftId) }

    /**
     * With no tenant signed in, or an empty stored draft, the default form stays.
     */
    private fun restoreDraft() {
        val key = draftKey() ?: return
        val fields = captureDraftStore.load(key)
        if (!fields.isEmpty()) form.value = fields.toCaptureSnagForm()
    }

    /**
     * Without a tenant the form lives only in memory. Any edit also hides the "saved" notice.
     */
    private fun persistNow() {
        persistDraftOnClear = true
        save.update { if (it.notice != null) it.copy(notice = null) else it }
        val key = draftKey() ?: return
        captureDraftStore.save(key, form.value.toDraftFields())
    }

    private fun clearDraft() {
        val key = draftKey() ?: return
        captureDraftStore.clear(key)
    }

    /**
     * Takes a transform on the current field errors, e.g. copy(title = null) clears only the title
     * error.
     */
    private fun clearError(transform: CaptureSnagFieldErrors.() -> CaptureSnagFieldErrors) {
        save.update { it.copy(errors = it.errors.transform(), formError = null, notice = null) }
    }

    private data class SaveUi(
        val saving: Boolean = false,
        val saved: Boolean = false,
        val errors: CaptureSnagFieldErrors = CaptureSnagFieldErrors(),
        val formError: String? = null,
        val notice: String? = null,
    )

    private companion object {
        /** Shown after a save-and-reset. */
        const val SAVED_NOTICE = "Saved. You can add another."
    }
}
