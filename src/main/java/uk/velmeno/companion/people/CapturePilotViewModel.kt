package uk.velmeno.companion.people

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
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.SubmissionGuard
import uk.velmeno.companion.core.common.TenantScope
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.draft.CaptureDraftKeys
import uk.velmeno.companion.data.draft.CaptureDraftStore
import uk.velmeno.companion.data.local.entity.PilotConflictEntity
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.people.pilotSelectableBySessionUser
import uk.velmeno.companion.data.repo.PeopleRepository

/**
 * Drives the Capture-pilot screen. Create and edit share the form:
 * Add when [localId] is null, otherwise the editor for an existing pilot.
 *
 * Save enqueues the pilot through the repository. An edit with a divergent server copy surfaces
 * a REVIEW diff resolved with Keep mine / Take theirs.
 *
 * Draft persistence autosaves the form on every field change and photo capture/remove, keyed by
 * the pilot's localId (Edit) or the tenant's Add slot. A successful save or resolve deletes the
 * draft and flips [persistDraftOnClear] to false, so the close that follows does not re-persist
 * the form being dismissed.
 */
@HiltViewModel
class CapturePilotViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val peopleRepository: PeopleRepository,
    private val authRepository: AuthRepository,
    connectivityMonitor: ConnectivityMonitor,
    private val tenantScope: TenantScope,
    private val captureDraftStore: CaptureDraftStore,
    private val localMediaStore: LocalMediaStore,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : ViewModel() {

    /** The local pilot id from the saved state; null or blank = Add mode. */
    private val localId: String? = savedStateHandle.get<String>("localId")?.takeIf { it.isNotBlank() }
    private val isEdit = localId != null
    private val form = MutableStateFlow(CapturePilotForm())
    private val save = MutableStateFlow(SaveUi())

    /**
     * Synchronously latches the FIRST accepted submission, guarding the coroutine-launch window:
     * [SaveUi.saving] is only observed after the state updates, so two rapid taps would otherwise
     * both call onSave and enqueue a duplicate write. Reset in the completion paths, when a
     * submission is refused, and on a pre-submit validation fail.
     */
    private val submissionGuard = SubmissionGuard()

    /**
     * Whether a close should persist the in-progress form as the autosave draft ([onCleared]).
     * True while the user is actively editing; flipped to false once a save or resolve succeeds,
     * so the navigation that follows does not re-write a just-deleted draft.
     */
    private var persistDraftOnClear = true

    /** The pilot + any conflict + online state, grouped so the final combine takes five inputs. */
    private data class Catalog(
        val pilot: PilotEntity?,
        val conflict: PilotConflictEntity?,
        val online: Boolean,
    )

    /**
     * In Add mode the pilot and conflict inputs are a single null, so combine still emits on each
     * connectivity change.
     */
    private val catalog = combine(
        localId?.let(peopleRepository::observePilot) ?: flowOf(null),
        localId?.let(peopleRepository::observeConflict) ?: flowOf(null),
        connectivityMonitor.connected,
    ) { pilot, conflict, online ->
        Catalog(pilot, conflict, online)
    }

    /** The projected screen state. */
    val uiState: StateFlow<CapturePilotUiState> = combine(
        catalog,
        form,
        save,
        // The pilots list and the signed-in user decide whether the edited pilot is accessible.
        peopleRepository.observePilots(),
        authRepository.session,
    ) { c, f, s, pilots, session ->
        val editPilot = c.pilot
        // Denial applies only in Edit mode, and only once the pilot has loaded. A null pilot (not
        // loaded yet, or gone) leaves accessDenied false.
        val accessDenied = isEdit && editPilot != null &&
            !pilotSelectableBySessionUser(editPilot, pilots, session?.userId, session?.email)
        // The presentation builds the base state. accessDenied is added afterwards because toState
        // does not take it. Until the first emission, subscribers see loading=true, and onSave
        // refuses while it stays true.
        CapturePilotPresentation
            .toState(isEdit, localId, c.pilot, c.conflict, f, c.online, s.saving, s.saved, s.errors, s.formError, s.notice)
            .copy(accessDenied = accessDenied)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CapturePilotUiState(loading = true, isEdit = isEdit))

    init {
        // Restore the in-progress draft, if one was persisted for this screen.
        restoreDraft()
    }

    fun onNameChange(value: String) = touch { it.copy(name = value) }
    fun onEmailChange(value: String) = touch { it.copy(email = value) }
    /** Selecting a role marks the form touched and autosaves. */
    fun onRoleSelected(id: String) = touch { it.copy(role = id) }
    fun onLicenceChange(value: String) = touch { it.copy(licence = value) }
    fun onMedicalExpiryChange(value: String) = touch { it.copy(medicalExpiry = value) }

    /** Allocates the camera capture target for a new pilot photo, or null without a tenant. */
    fun createPhotoFile(): File? = tenantScope.tenantId?.let(localMediaStore::createJpeg)

    /** Camera wrote the frame; store only its link and autosave immediately. */
    fun onPhotoCaptured(file: File) {
        // Unlike touch, this does not set touched or clear field errors. Only the photo link and
        // the form error change.
        form.update { it.copy(photoUri = localMediaStore.uriString(file)) }
        save.update { it.copy(formError = null) }
        persistNow()
    }

    /** Copies the picked image into local media on the IO dispatcher, then autosaves. */
    fun onPhotoPicked(uri: Uri) {
        viewModelScope.launch {
            // The tenant is read when the coroutine starts. Without one, nothing is copied and an
            // error is shown instead.
            val tenantId = tenantScope.tenantId
            if (tenantId == null) {
                save.update { it.copy(formError = "Sign in again to attach a photo") }
                return@launch
            }
            // The copy runs on the IO dispatcher. A null result means the copy failed, and the
            // form keeps its previous photo.
            val file = withContext(io) { localMediaStore.copyJpeg(tenantId, uri) }
            if (file == null) {
                save.update { it.copy(formError = "Could not attach that photo") }
                return@launch
            }
            form.update { it.copy(photoUri = localMediaStore.uriString(file)) }
            save.update { it.copy(formError = null) }
            persistNow()
        }
    }

    /** Removing the photo also deletes its local file in Add mode; an edited pilot's file is kept. */
    fun onPhotoRemoved() {
        val old = form.value.photoUri
        // The link is cleared to "" before the old file is deleted. A blank or null old link skips
        // the delete.
        form.update { it.copy(photoUri = "") }
        if (!isEdit && !old.isNullOrBlank()) localMediaStore.delete(old)
        persistNow()
    }

    fun onCameraDenied() {
        save.update { it.copy(formError = "Camera permission is needed to take a photo") }
    }

    fun onCameraError(message: String) {
        save.update { it.copy(formError = message) }
    }

    /**
     * Validates and saves (create or edit per mode). Passing client validation enqueues the pilot
     * through the repository and closes on success; field errors otherwise surface inline without
     * closing.
     */
    fun onSave() {
        // The latch comes before reading uiState, because saving=true only shows up in the
        // projection after save.update.
        if (!submissionGuard.tryBegin()) return        // double-submit guard: a save is in flight
        val snapshot = uiState.value
        // A pending merge (REVIEW diff) or access denial blocks a plain save. Every early return
        // must release the guard, or later saves would be refused.
        if (snapshot.saving || snapshot.loading || snapshot.merge != null || snapshot.accessDenied) {
            submissionGuard.end(); return
        }
        when (val result = CapturePilotPresentation.toDraft(snapshot)) {
            is Result.Ok -> {
                save.update { it.copy(saving = true, errors = CapturePilotFieldErrors(), formError = null) }
                viewModelScope.launch {
                    try {
                        val outcome = if (isEdit) {
                            peopleRepository.enqueuePilotEdit(result.value)
                        } else {
                            peopleRepository.enqueuePilotCreate(result.value)
                        }
                        when (outcome) {
                            is Result.Ok -> finishAndLeave()
                            is Result.Err -> save.update { it.copy(saving = false, formError = outcome.error.message) }
                        }
                    } finally {
                        // Always release the guard so a failure doesn't wedge saving.
                        submissionGuard.end()
                    }
                }
            }
            is Result.Err -> {
                // Pre-submit validation rejected the form — nothing was enqueued, so release the guard.
                submissionGuard.end()
                // Field errors are recomputed from the same snapshot that failed toDraft, so the
                // errors match what was validated.
                save.update { it.copy(errors = CapturePilotPresentation.validate(snapshot), formError = null) }
            }
        }
    }

    /** Resolves a REVIEW conflict keeping the user's value over the server copy, then closes. */
    fun onKeepMine() {
        val id = localId ?: return
        if (!submissionGuard.tryBegin()) return        // double-submit guard: a resolve is in flight
        // A resolve is only allowed while a merge is shown. Otherwise the guard is released and
        // nothing happens.
        if (uiState.value.saving || uiState.value.merge == null || uiState.value.accessDenied) { submissionGuard.end(); return }
        save.update { it.copy(saving = true, formError = null) }
        viewModelScope.launch {
            try {
                when (val result = peopleRepository.resolveKeepMine(id)) {
                    is Result.Ok -> finishAndLeave()
                    is Result.Err -> save.update { it.copy(saving = false, formError = result.error.message) }
                }
            } finally {
                submissionGuard.end()
            }
        }
    }

    /** Resolves a REVIEW conflict by accepting the server copy, then closes. */
    fun onTakeTheirs() {
        val id = localId ?: return
        if (!submissionGuard.tryBegin()) return        // double-submit guard: a resolve is in flight
        if (uiState.value.saving || uiState.value.merge == null || uiState.value.accessDenied) { submissionGuard.end(); return }
        save.update { it.copy(saving = true, formError = null) }
        viewModelScope.launch {
            try {
                when (val result = peopleRepository.resolveTakeTheirs(id)) {
                    is Result.Ok -> finishAndLeave()
                    is Result.Err -> save.update { it.copy(saving = false, formError = result.error.message) }
                }
            } finally {
                submissionGuard.end()
            }
        }
    }

    // ---- Draft persistence ---------------------------------------------------------------

    /** Restores the persisted draft, if any, over the initial form once at construction. */
    private fun restoreDraft() {
        draftKey()?.let { key ->
            val draft = captureDraftStore.load(key)
            if (draft.isNotEmpty()) {
                // A non-empty draft replaces the whole initial form. This happens once, at
                // construction.
                form.value = draft.toCapturePilotForm()
            }
        }
    }

    /** A user mutation: marks the form touched, clears errors and notices, and autosaves. */
    private fun touch(transform: (CapturePilotForm) -> CapturePilotForm) {
        // The projected values are read before the update, so an untouched form can take its
        // starting values from them.
        val ui = uiState.value
        form.update { current ->
            // The first edit starts from the projected values so untouched fields keep them.
            val base = if (current.touched) current else CapturePilotForm(
                touched = true, name = ui.name, email = ui.email, role = ui.role,
                licence = ui.licence, medicalExpiry = ui.medicalExpiry, photoUri = ui.photoUri,
            )
            // touched is forced back to true, so a transform can never clear it.
            transform(base).copy(touched = true)
        }
        save.update { it.copy(errors = CapturePilotFieldErrors(), formError = null, notice = null) }
        persistNow()
    }

    /**
     * The tenant-scoped autosave key: the pilot's edit key when [localId] is set, otherwise the
     * tenant's Add key. Null when there is no tenant scope yet.
     */
    private fun draftKey(): String? {
        val tenantId = tenantScope.tenantId ?: return null
        // Edit key when localId is set, otherwise the tenant's Add key. Two Edit screens for
        // different pilots keep separate drafts, while every Add in one tenant shares one slot.
        localId?.let { return CaptureDraftKeys.pilotEdit(tenantId, it) }
        return CaptureDraftKeys.pilotAdd(tenantId)
    }

    /** Writes the current form as the draft. */
    private fun persistNow() {
        // A form mutation re-arms persistence for the next close and retires the inline notice.
        persistDraftOnClear = true
        // The same instance is returned when there is no notice, so no new state is produced.
        save.update { if (it.notice != null) it.copy(notice = null) else it }
        // With no tenant, nothing is written, but the flag is still re-armed.
        val key = draftKey() ?: return
        captureDraftStore.save(key, form.value.toDraftFields())
    }

    /** Deletes the draft for this screen (on save, or a resolve that closed the screen). */
    private fun clearDraft() {
        val key = draftKey() ?: return
        captureDraftStore.clear(key)
    }

    /** Persists the in-progress form on close unless a save or resolve already finished. */
    override fun onCleared() {
        // This runs persistNow, which writes the current form under draftKey(). The write happens
        // even when nothing was touched, so a restored or default form is saved again. After
        // finishAndLeave has set the flag false, nothing is written, and the draft that was just
        // cleared stays deleted.
        if (persistDraftOnClear) persistNow()
        super.onCleared()
    }

    /** Drops the draft and closes without re-persisting on the teardown that follows. */
    private fun finishAndLeave() {
        // The flag must be false before the screen closes. Otherwise onCleared would write the
        // dismissed form straight back as a draft.
        persistDraftOnClear = false
        clearDraft()
        // saved=true tells the screen to close, and saving is reset in the same update.
        save.update { it.copy(saving = false, saved = true, formError = null, notice = null) }
    }

    /**
     * This is the save-side state, kept apart from the form so field edits and save progress
     * update independently.
     */
    private data class SaveUi(
        val saving: Boolean = false,
        val saved: Boolean = false,
        val errors: CapturePilotFieldErrors = CapturePilotFieldErrors(),
        val formError: String? = null,
        val notice: String? = null,
    )
}
