/*
 * Runs the screen for recording a maintenance entry against one aircraft. The UI state comes from
 * three sources: the aircraft and its open snags from the fleet repository, connectivity, and two
 * private flows, the editable form and the save status. Each field edit updates the form, clears
 * that field's error and writes a draft keyed by tenant and aircraft. Saving exports the
 * signature, builds a draft through CaptureMaintenancePresentation and enqueues it. On success it
 * starts a fresh form that keeps the engineer identity.
 */
package uk.velmeno.companion.maintenance

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.core.ui.components.SignatureCaptureState
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.draft.CaptureDraftKeys
import uk.velmeno.companion.data.draft.CaptureDraftStore
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.SnagEntity
import uk.velmeno.companion.data.maintenance.EngineerProfileDefaults
import uk.velmeno.companion.data.maintenance.EngineerProfileStore
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.MaintenanceRepository

@HiltViewModel
class CaptureMaintenanceViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    fleetRepository: FleetRepository,
    private val maintenanceRepository: MaintenanceRepository,
    connectivityMonitor: ConnectivityMonitor,
    private val localMediaStore: LocalMediaStore,
    private val tenantScope: TenantScope,
    private val captureDraftStore: CaptureDraftStore,
    private val engineerProfileStore: EngineerProfileStore,
) : ViewModel() {
    /**
     * The navigation argument must be present. If it is missing, requireNotNull throws and the
     * view model cannot be built.
     */
    private val aircraftId: String =
        requireNotNull(savedStateHandle.get<String>("aircraftId")) { "Maintenance capture requires aircraftId" }

    private val form = MutableStateFlow(CaptureMaintenanceForm())
    private val save = MutableStateFlow(SaveUi())
    /**
     * While true, onCleared writes the form back as a draft. It is set false only after a
     * successful enqueue, so the form that was just saved does not come back as a draft. Any later
     * edit sets it true again.
     */
    private var persistDraftOnClear = true

    init {
        // Default the engineer identity from the signer's last edit (per tenant).
        val defaults = engineerProfileStore.load(tenantScope.tenantId)
        // The profile is applied only when at least one value is non-blank. An empty profile
        // leaves the form's own defaults in place.
        if (defaults.name.isNotBlank() || defaults.referenceNumber.isNotBlank()) {
            form.update { it.copy(engineerName = defaults.name, engineerReference = defaults.referenceNumber) }
        }
    }

    /**
     * Bundles the three repository and connectivity streams into one Triple, which uiState
     * destructures.
     */
    private val catalog: Flow<Triple<AircraftEntity?, List<SnagEntity>, Boolean>> = combine(
        fleetRepository.observeAircraft(aircraftId),
        fleetRepository.observeOpenSnags(aircraftId),
        connectivityMonitor.connected,
    ) { aircraft, snags, connected -> Triple(aircraft, snags, connected) }

    /**
     * WhileSubscribed(5_000) keeps the upstream flows alive for five seconds after the last
     * collector leaves. Until the first combined emission the state has loading set, and onSave
     * ignores taps during that time.
     */
    val uiState: StateFlow<CaptureMaintenanceUiState> = combine(
        catalog,
        form,
        save,
    ) { (aircraft, snags, connected), form, save ->
        CaptureMaintenancePresentation.toState(
            aircraftId = aircraftId,
            aircraft = aircraft,
            snags = snags,
            form = form,
            online = connected,
            saving = save.saving,
            saved = save.saved,
            errors = save.errors,
            formError = save.formError,
            notice = save.notice,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = CaptureMaintenanceUiState(loading = true),
    )

    /**
     * This runs after the first init block. A stored non-empty draft therefore replaces the whole
     * form, including the engineer defaults just applied.
     */
    init {
        restoreDraft()
    }

    /**
     * Every field handler follows the same steps: set the field, clear only that field's error
     * (plus formError and notice), then write the draft straight away.
     */
    fun onDateChange(value: String) {
        form.update { it.copy(date = value) }
        clearError { it.copy(date = null) }
        persistSoon()
    }

    fun onHoursAtChange(value: String) {
        form.update { it.copy(hoursAt = value) }
        clearError { it.copy(hoursAt = null) }
        persistSoon()
    }

    fun onSummaryChange(value: String) {
        form.update { it.copy(summary = value) }
        clearError { it.copy(summary = null) }
        persistSoon()
    }

    fun onOrgChange(value: String) {
        form.update { it.copy(org = value) }
        clearError { it.copy(org = null) }
        persistSoon()
    }

    fun onEngineerNameChange(value: String) {
        form.update { it.copy(engineerName = value) }
        clearError { it.copy(engineerName = null) }
        persistSoon()
    }

    fun onEngineerReferenceChange(value: String) {
        form.update { it.copy(engineerReference = value) }
        clearError { it.copy(engineerReference = null) }
        persistSoon()
    }

    /**
     * Picking a snag clears the snag error, not an error named after the id.
     */
    fun onClearsSnagSelected(id: String) {
        form.update { it.copy(clearsSnagId = id) }
        clearError { it.copy(snag = null) }
        persistSoon()
    }

    /**
     * Returns null when no tenant is set, so callers must handle a missing file.
     */
    fun createPhotoFile(): File? = tenantScope.tenantId?.let(localMediaStore::createJpeg)

    fun onPhotoCaptured(file: File) {
        // Add the captured photo to the form and persist the draft right away.
        form.update { it.copy(photoUris = it.photoUris + localMediaStore.uriString(file)) }
        // Only the form-level message is cleared; per-field errors stay.
        save.update { it.copy(formError = null) }
        persistNow()
    }

    fun onPhotoRemoved(uri: String) {
        form.update { it.copy(photoUris = it.photoUris - uri) }
        // The stored media is deleted before the draft is rewritten without that uri.
        localMediaStore.delete(uri)
        persistNow()
    }

    fun onCameraDenied() {
        save.update { it.copy(formError = "Camera permission is needed for document photos") }
    }

    fun onCameraError(message: String) {
        save.update { it.copy(formError = message) }
    }

    fun onSave(signatureState: SignatureCaptureState) {
        val current = uiState.value
        // Stops a second submit while one is in flight, and stops submits before the state has
        // loaded.
        if (current.saving || current.loading) return
        val png = signatureState.exportPng()
        val tenantId = tenantScope.tenantId
        // The path falls back to empty when exportPng returns null or there is no tenant. toDraft
        // then decides whether that is acceptable.
        val localSignaturePath = png
            ?.let { tenantId?.let { tenant -> localMediaStore.writePng(tenant, it) } }
            .orEmpty()
        // Builds the draft from the rendered state, not from the raw form.
        val draftResult = CaptureMaintenancePresentation.toDraft(current, localSignaturePath)
        when (draftResult) {
            is Result.Ok -> viewModelScope.launch {
                // Remember the signer's identity for the next capture.
                engineerProfileStore.save(
                    tenantId,
                    EngineerProfileDefaults(current.engineerName, current.engineerReference),
                )
                // The saving flag is raised only inside the coroutine, after the profile write. At
                // the same time, stale field and form errors are reset.
                save.update {
                    it.copy(saving = true, errors = CaptureMaintenanceFieldErrors(), formError = null)
                }
                when (val enqueueResult = maintenanceRepository.enqueueMaintenance(draftResult.value)) {
                    is Result.Ok -> {
                        // After a successful enqueue, the form resets.
                        resetForNextItem()
                    }

                    is Result.Err -> save.update {
                        // On enqueue failure, the form and draft stay as they are and the
                        // repository's message is shown.
                        it.copy(
                            saving = false,
                            formError = enqueueResult.error.message,
                        )
                    }
                }
            }

            is Result.Err -> save.update {
                // Per-field validation runs only after toDraft fails, using hasInk to flag a
                // missing signature.
                it.copy(
                    errors = CaptureMaintenancePresentation.validate(current, signatureState.hasInk),
                    formError = draftResult.error.message,
                )
            }
        }
    }

    // Keep the in-progress form as a draft when the view model goes away.
    override fun onCleared() {
        // Skips the write when a save succeeded and nothing has been edited since.
        if (persistDraftOnClear) persistNow()
        super.onCleared()
    }

    /**
     * The flag is turned off before the draft is removed. Setting form.value directly does not
     * call persistNow, so no draft is recreated.
     */
    private fun resetForNextItem() {
        persistDraftOnClear = false
        clearDraft()
        val defaults = engineerProfileStore.load(tenantScope.tenantId)
        form.value = CaptureMaintenanceForm(
            engineerName = defaults.name,
            engineerReference = defaults.referenceNumber,
        )
        // Replacing SaveUi whole drops saving, errors and formError while showing the notice.
        save.value = SaveUi(notice = SAVED_NOTICE)
    }

    /**
     * Returns null without a tenant, which makes every draft load, save and clear a no-op.
     */
    private fun draftKey(): String? {
        val tenant = tenantScope.tenantId ?: return null
        return CaptureDraftKeys.maintenance(tenant, aircraftId)
    }

    private fun restoreDraft() {
        val key = draftKey() ?: return
        val fields = captureDraftStore.load(key)
        // An empty field map is treated as no draft, and the current form is kept.
        if (fields.isNotEmpty()) {
            form.value = fields.toCaptureMaintenanceForm()
        }
    }

    /**
     * Despite its name, this writes the draft immediately.
     */
    private fun persistSoon() {
        // Persists synchronously.
        persistNow()
    }

    private fun persistNow() {
        // Any edit after a save makes the form worth keeping again on clear.
        persistDraftOnClear = true
        // Drop any saved notice once the form is edited again.
        save.update { if (it.notice != null) it.copy(notice = null) else it }
        val key = draftKey() ?: return
        captureDraftStore.save(key, form.value.toDraftFields())
    }

    private fun clearDraft() {
        val key = draftKey() ?: return
        captureDraftStore.clear(key)
    }

    /**
     * Beyond the field error, any form-level message and saved notice are also cleared.
     */
    private fun clearError(update: (CaptureMaintenanceFieldErrors) -> CaptureMaintenanceFieldErrors) {
        save.update {
            it.copy(errors = update(it.errors), formError = null, notice = null)
        }
    }

    /**
     * Save feedback is kept apart from the form, so field edits and save progress update
     * independently.
     */
    private data class SaveUi(
        val saving: Boolean = false,
        val saved: Boolean = false,
        val errors: CaptureMaintenanceFieldErrors = CaptureMaintenanceFieldErrors(),
        val formError: String? = null,
        val notice: String? = null,
    )

    private companion object {
        /**
         * Shown after a successful enqueue. It disappears on the next edit or photo change.
         */
        const val SAVED_NOTICE = "Saved. You can add another."
    }
}
