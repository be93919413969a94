/*
 * Keeps a support ticket form and a separate save status in two state flows, and combines them
 * with connectivity into one UI state that stays shared for five seconds after the last collector
 * leaves. Each edit updates the form, clears the matching errors and writes the form to a draft
 * store keyed by tenant, and init restores that draft. A screenshot pick copies the image off the
 * main thread and replaces any earlier copy. Saving validates the combined state, then enqueues
 * the ticket, clears the draft and resets the form with a notice.
 */
package uk.velmeno.companion.support

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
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
import uk.velmeno.companion.data.draft.CaptureDraftKeys
import uk.velmeno.companion.data.draft.CaptureDraftStore
import uk.velmeno.companion.data.media.LocalMediaStore
import uk.velmeno.companion.data.repo.SupportRepository

// ─────────────────────────────────────────────────────────────────────────────
// Support ticket capture ViewModel — keeps the form as a per-tenant draft,
// validates it and enqueues the ticket through [SupportRepository].
// ─────────────────────────────────────────────────────────────────────────────
@HiltViewModel
class CaptureTicketViewModel @Inject constructor(
    private val supportRepository: SupportRepository,
    connectivityMonitor: ConnectivityMonitor,
    private val localMediaStore: LocalMediaStore,
    private val tenantScope: TenantScope,
    private val captureDraftStore: CaptureDraftStore,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Form fields and save status live in separate flows, so an edit never overwrites saving or
     * error flags and vice versa.
     */
    private val form = MutableStateFlow(CaptureTicketForm())
    private val save = MutableStateFlow(SaveUi())

    private data class SaveUi(
        val saving: Boolean = false,
        val saved: Boolean = false,
        val errors: CaptureTicketFieldErrors = CaptureTicketFieldErrors(),
        val formError: String? = null,
        val notice: String? = null,
    )

    /**
     * onSave reads this flow's current value, so the form it validates is whatever this flow last
     * emitted from the combined sources.
     */
    val uiState: StateFlow<CaptureTicketUiState> =
        combine(connectivityMonitor.connected, form, save) { connected, f, s ->
            CaptureTicketPresentation.toState(
                form = f,
                online = connected,
                saving = s.saving,
                saved = s.saved,
                errors = s.errors,
                formError = s.formError,
                notice = s.notice,
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = CaptureTicketUiState(true),
        )

    /**
     * Restoring here replaces the default form before any screen collects uiState.
     */
    init {
        restoreDraft()
    }

    // ── Field edits — each clears the edited field's error, the form error and
    //    any notice, then persists the draft ──────────────────────────────────

    fun onSubjectChange(value: String) {
        form.update { it.copy(subject = value) }
        clearError { it.copy(subject = null) }
        persistSoon()
    }

    fun onBodyChange(value: String) {
        form.update { it.copy(body = value) }
        clearError { it.copy(body = null) }
        persistSoon()
    }

    fun onSeveritySelected(id: String) {
        form.update { it.copy(severity = id) }
        clearError { it.copy(severity = null) }
        persistSoon()
    }

    // ── Screenshots — the picked image is copied into app storage as a JPEG.
    //    At most one screenshot is kept: a new pick replaces the previous one
    //    and deletes its copy.

    fun onScreenshotPicked(uri: Uri) {
        viewModelScope.launch {
            // The tenant is read when the coroutine starts; null means no tenant, and the form is
            // left untouched.
            val tenantId = tenantScope.tenantId
            if (tenantId == null) {
                save.update { it.copy(formError = "Sign in again to attach a screenshot") }
                return@launch
            }
            // The copy runs on the IO dispatcher; a null result means it failed, and the current
            // screenshot stays in place.
            val durable = withContext(io) { localMediaStore.copyJpeg(tenantId, uri) }
            if (durable == null) {
                save.update { it.copy(formError = "Could not attach that screenshot") }
                return@launch
            }
            val durableUri = localMediaStore.uriString(durable)
            // Replace, never append; the superseded copies are deleted.
            val superseded = form.value.photoUris
            form.update { it.copy(photoUris = listOf(durableUri)) }
            superseded.forEach(localMediaStore::delete)
            save.update { it.copy(formError = null) }
            // A pick is written to the draft straight away so the new file path survives process
            // death.
            persistNow()
        }
    }

    /**
     * Removal is keyed by the stored URI string, which is also passed to the media store for
     * deletion.
     */
    fun onScreenshotRemoved(uri: String) {
        form.update { it.copy(photoUris = it.photoUris - uri) }
        localMediaStore.delete(uri)
        persistNow()
    }

    // ── Save — validate the form, then enqueue the ticket through the
    //    repository. ─────────────────────────────────────────────────────────

    fun onSave() {
        val state = uiState.value
        // Ignores repeat taps while a save is in flight or while the state reports loading.
        if (state.saving || state.loading) return
        when (val outcome = CaptureTicketPresentation.toDraft(state)) {
            is Result.Ok -> viewModelScope.launch {
                // Setting saving before the suspend call makes the guard above block a second
                // enqueue.
                save.update { it.copy(saving = true, errors = CaptureTicketFieldErrors(), formError = null) }
                when (val enqueued = supportRepository.enqueueTicket(outcome.value)) {
                    is Result.Ok -> resetForNextItem()
                    is Result.Err -> save.update {
                        // On failure the form is kept and saving is reset, so the user can retry.
                        it.copy(saving = false, formError = enqueued.error.message)
                    }
                }
            }
            is Result.Err -> save.update {
                // The field errors come from validate, not from the failed draft result.
                it.copy(errors = CaptureTicketPresentation.validate(state), formError = null)
            }
        }
    }

    private fun resetForNextItem() {
        // Stops onCleared from writing the emptied form back as a draft; the next edit sets the
        // flag again.
        persistDraftOnClear = false
        clearDraft()
        form.value = CaptureTicketForm()
        // The draft is cleared without deleting the screenshot files.
        save.value = SaveUi(notice = SAVED_NOTICE)
    }

    // ── Form draft — stored per tenant and restored when the ViewModel is
    //    created. ─────────────────────────────────────────────────────────────

    private var persistDraftOnClear = true

    /**
     * Null without a tenant, which turns every draft load, save and clear into a no-op.
     */
    private fun draftKey(): String? = tenantScope.tenantId?.let(CaptureDraftKeys::ticket)

    private fun restoreDraft() {
        val key = draftKey() ?: return
        val saved = captureDraftStore.load(key)
        // An empty stored draft leaves the default form in place.
        if (saved.isNotEmpty()) form.value = saved.toCaptureTicketForm()
    }

    /**
     * Writes immediately; there is no delay or batching.
     */
    private fun persistSoon() {
        persistNow()
    }

    private fun persistNow() {
        persistDraftOnClear = true
        // Any edit or screenshot change clears the saved notice; the copy is skipped when no
        // notice is shown.
        save.update { if (it.notice != null) it.copy(notice = null) else it }
        val key = draftKey() ?: return
        captureDraftStore.save(key, form.value.toDraftFields())
    }

    private fun clearDraft() {
        val key = draftKey() ?: return
        captureDraftStore.clear(key)
    }

    override fun onCleared() {
        // The flag is true unless the last action was a successful save, which keeps a
        // just-cleared draft from being written again.
        if (persistDraftOnClear) persistNow()
        super.onCleared()
    }

    private fun clearError(update: (CaptureTicketFieldErrors) -> CaptureTicketFieldErrors) {
        // Any field edit also clears the form-level error and notice, not just that field's error.
        save.update { it.copy(errors = update(it.errors), formError = null, notice = null) }
    }

    private companion object {
        const val SAVED_NOTICE = "Saved. You can add another."
    }
}
