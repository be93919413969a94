/*
 * Holds the editable part-capture form for one aircraft and combines it with the aircraft record,
 * connectivity and save status into one UI state. Each field edit updates the form, clears that
 * field's error and writes the form to a draft store keyed by tenant and aircraft, which init
 * reads back. Only one photo URI is kept, and a replaced or removed photo's file is deleted. A
 * successful enqueue clears the stored draft, resets the form and skips the draft write in
 * onCleared.
 */
package uk.velmeno.companion.maintenance

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.draft.CaptureDraftKeys
import uk.velmeno.companion.data.draft.CaptureDraftStore
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.MaintenanceRepository

/**
 * Quick-capture for a fitted part (component/serial). Presentation is
 * delegated to [CapturePartPresentation]; the photo lifecycle is owned here.
 */
@HiltViewModel
class CapturePartViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
    fleetRepository: FleetRepository,
    private val maintenanceRepository: MaintenanceRepository,
    connectivityMonitor: ConnectivityMonitor,
    private val localMediaStore: LocalMediaStore,
    private val tenantScope: TenantScope,
    private val captureDraftStore: CaptureDraftStore,
) : ViewModel() {

    // Construction throws if the navigation argument is absent, so every draft key and aircraft
    // query has an id.
    private val aircraftId: String = requireNotNull(savedStateHandle["aircraftId"]) {
        "Part capture requires aircraftId"
    }

    private val form = MutableStateFlow(CapturePartForm())

    private data class SaveUi(
        val saving: Boolean = false,
        val saved: Boolean = false,
        val errors: CapturePartFieldErrors = CapturePartFieldErrors(),
        val formError: String? = null,
        val notice: String? = null,
    )

    // Save status is kept apart from the form so only form fields reach the draft store.
    private val save = MutableStateFlow(SaveUi())

    // Set to false after a successful save so onCleared does not store the reset, empty form; any
    // later persistNow sets it back to true.
    private var persistDraftOnClear = true

    // Holds the loading state until all four flows have emitted, and keeps them collected for 5
    // seconds after the last subscriber leaves.
    val uiState: StateFlow<CapturePartUiState> = combine(
        fleetRepository.observeAircraft(aircraftId),
        connectivityMonitor.connected,
        form,
        save,
    ) { aircraft, online, form, s ->
        CapturePartPresentation.toState(
            aircraftId = aircraftId,
            aircraft = aircraft,
            form = form,
            online = online,
            saving = s.saving,
            saved = s.saved,
            errors = s.errors,
            formError = s.formError,
            notice = s.notice,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        CapturePartUiState(loading = true),
    )

    init {
        // Property initializers have already run, so a stored non-empty draft replaces the blank
        // form.
        restoreDraft()
    }

    fun onNameChange(value: String) {
        form.update { it.copy(name = value) }
        clearError { it.copy(name = null) }
        persistSoon()
    }

    fun onPartNoChange(value: String) {
        form.update { it.copy(partNo = value) }
        clearError { it.copy(partNo = null) }
        persistSoon()
    }

    fun onSerialChange(value: String) {
        form.update { it.copy(serial = value) }
        clearError { it.copy(serial = null) }
        persistSoon()
    }

    fun onFittedDateChange(value: String) {
        form.update { it.copy(fittedDate = value) }
        clearError { it.copy(fittedDate = null) }
        persistSoon()
    }

    fun onLifeBasisSelected(id: String) {
        form.update { it.copy(lifeBasis = id) }
        clearError { it.copy(lifeBasis = null) }
        persistSoon()
    }

    // Notes have no field error to clear, so only the draft is written.
    fun onNotesChange(value: String) {
        form.update { it.copy(notes = value) }
        persistSoon()
    }

    // Returns null when no tenant is active, so no photo file is created.
    fun createPhotoFile() = tenantScope.tenantId?.let { localMediaStore.createJpeg(it) }

    /** Adopt the fresh shot and delete any superseded photo file. */
    fun onPhotoCaptured(file: File) {
        val newUri = localMediaStore.uriString(file)
        // The old URIs are read before the update, e.g. [a] becomes [b] and then a's file is
        // deleted.
        val superseded = form.value.photoUris
        form.update { it.copy(photoUris = listOf(newUri)) }
        superseded.forEach { localMediaStore.delete(it) }
        save.update { it.copy(formError = null) }
        persistNow()
    }

    /**
     * Remove a single photo and delete its local file, so a per-photo
     * removal does not leave the JPEG behind.
     */
    fun onPhotoRemoved(uri: String) {
        form.update { it.copy(photoUris = it.photoUris - uri) }
        localMediaStore.delete(uri)
        persistNow()
    }

    fun onCameraDenied() {
        save.update { it.copy(formError = "Camera permission is needed for a release-doc photo") }
    }

    fun onCameraError(message: String) {
        save.update { it.copy(formError = message) }
    }

    fun onSave() {
        // Reads the combined state, so a tap while it is still loading or already saving is
        // ignored.
        val state = uiState.value
        if (state.saving || state.loading) return
        when (val result = CapturePartPresentation.toDraft(state)) {
            is Result.Err -> save.update {
                it.copy(errors = CapturePartPresentation.validate(state), formError = null)
            }

            is Result.Ok -> viewModelScope.launch {
                // Setting saving here makes later taps return early until the outcome arrives.
                save.update { it.copy(saving = true, errors = CapturePartFieldErrors(), formError = null) }
                // Success resets the screen through resetForNextItem. Failure clears saving and
                // shows the error, keeping the form and draft intact.
                when (val outcome = maintenanceRepository.enqueuePart(result.value)) {
                    is Result.Ok -> resetForNextItem()
                    is Result.Err -> save.update {
                        it.copy(saving = false, formError = outcome.error.message)
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // Stores unsaved input when the screen goes away, unless the last action was a successful
        // save.
        if (persistDraftOnClear) persistNow()
        super.onCleared()
    }

    private fun resetForNextItem() {
        persistDraftOnClear = false
        clearDraft()
        // The reset form is not persisted, because this path never calls persistNow.
        form.value = CapturePartForm()
        save.value = SaveUi(notice = SAVED_NOTICE)
    }

    // Without a tenant this is null, and restore, persist and clear then do nothing.
    private fun draftKey(): String? =
        tenantScope.tenantId?.let { CaptureDraftKeys.part(it, aircraftId) }

    private fun restoreDraft() {
        val key = draftKey() ?: return
        val fields = captureDraftStore.load(key)
        // An empty result means no stored draft, so the default form stays.
        if (fields.isNotEmpty()) {
            form.value = fields.toCapturePartForm()
        }
    }

    private fun persistSoon() {
        // Writes the draft right away on every edit.
        persistNow()
    }

    private fun persistNow() {
        persistDraftOnClear = true
        // Any edit dismisses the saved notice. Returning the same instance when there is no notice
        // avoids changing the save state.
        save.update { if (it.notice != null) it.copy(notice = null) else it }
        val key = draftKey() ?: return
        captureDraftStore.save(key, form.value.toDraftFields())
    }

    private fun clearDraft() {
        val key = draftKey() ?: return
        captureDraftStore.clear(key)
    }

    // The caller passes a function that clears one field's error. The form error and notice are
    // cleared with it.
    private fun clearError(update: (CapturePartFieldErrors) -> CapturePartFieldErrors) {
        save.update {
            it.copy(
                errors = update(it.errors),
                formError = null,
                notice = null,
            )
        }
    }

    private companion object {
        const val SAVED_NOTICE = "Saved. You can add another."
    }
}
