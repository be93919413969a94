package uk.velmeno.companion.fleet

import android.net.Uri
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

/**
 * Drives the aircraft "capture" surface: a form to register an airframe — registration plus make /
 * model / serial / home base, with an optional photo. It writes through [FleetRepository], then
 * clears any saved draft and reports "saved" so the screen can leave.
 *
 * The draft is persisted to [CaptureDraftStore] as the pilot types and on a photo change, and
 * restored at construction (photo incl.), so an entry survives rotation / process death and is only
 * cleared once it is actually created. The photo persists by reference (its URI string).
 *
 * `connectivityMonitor.connected` feeds the offline signal into the UI state.
 *
 * The snapshot→model projection and validation live in [CaptureAircraftPresentation]; this class is
 * a thin StateFlow holder.
 */
@HiltViewModel
public class CaptureAircraftViewModel
@Inject
constructor(
  private val fleetRepository: FleetRepository,
  connectivityMonitor: ConnectivityMonitor,
  private val localMediaStore: LocalMediaStore,
  private val tenantScope: TenantScope,
  private val captureDraftStore: CaptureDraftStore,
  @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) : ViewModel() {

  /** Internal save / photo holder; surfaced through [uiState]. */
  private data class SaveUi(
    val saving: Boolean = false,
    val saved: Boolean = false,
    val errors: CaptureAircraftFieldErrors = CaptureAircraftFieldErrors(),
    val formError: String? = null,
    val notice: String? = null,
  )

  private val form = MutableStateFlow(CaptureAircraftForm())
  private val save = MutableStateFlow(SaveUi())

  /**
   * Whether the current form should be persisted when the ViewModel is cleared: set by every
   * persist, and turned off by a successful create so a finished entry is never resurrected.
   */
  private var persistDraftOnClear: Boolean = true

  // Kept below form and save: Kotlin runs initializers in declaration order, so restoring any
  // earlier would write to a form that is not yet assigned.
  init {
    // Restore a saved entry on open. Runs before any user input can write, so a rotation / process
    // death re-entry pre-fills it instead of showing a blank form.
    restoreDraft()
  }

  // WhileSubscribed(5_000) keeps the combine alive for 5 seconds after the last collector leaves,
  // which covers a rotation without restarting it.
  val uiState: StateFlow<CaptureAircraftUiState> =
    combine(connectivityMonitor.connected, form, save) { connected, form, save ->
        CaptureAircraftPresentation.toState(
          form = form,
          online = connected,
          saving = save.saving,
          saved = save.saved,
          errors = save.errors,
          formError = save.formError,
          notice = save.notice,
        )
      }
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CaptureAircraftUiState())

  // ---- field edits (clear stale inline errors / notice) -----------------------------------------

  public fun onRegistrationChange(value: String): Unit = touch {
    copy(registration = value)
  }

  public fun onMakeChange(value: String): Unit = touch { copy(make = value) }

  public fun onModelChange(value: String): Unit = touch { copy(model = value) }

  public fun onSerialNumberChange(value: String): Unit = touch { copy(serialNumber = value) }

  public fun onHomeBaseChange(value: String): Unit = touch { copy(homeBase = value) }

  /**
   * Prepares a destination for a camera capture. Returns null when no tenant scope is active.
   */
  public fun createPhotoFile(): File? {
    val tenantId = tenantScope.tenantId ?: return null
    return localMediaStore.createJpeg(tenantId)
  }

  /** A photo was captured to [file] (persisted by reference on the form). */
  public fun onPhotoCaptured(file: File) {
    // Only the reference is stored; the file already sits in tenant storage from createPhotoFile.
    form.update { it.copy(photoUri = localMediaStore.uriString(file)) }
    save.update { it.copy(formError = null) }
    // Persist the new photo ref so a crash right after capture still restores the picture.
    persistNow()
  }

  /** A photo was chosen from the gallery; copy it into tenant-scoped app storage off the main thread. */
  public fun onPhotoPicked(uri: Uri) {
    viewModelScope.launch {
      val tenantId =
          tenantScope.tenantId
              ?: run {
                save.update { it.copy(formError = "Sign in again to attach a photo") }
                return@launch
              }
      val file = withContext(io) { localMediaStore.copyJpeg(tenantId, uri) }
      // copyJpeg gives null when the copy fails; the form then keeps its previous photo.
      if (file == null) {
        save.update { it.copy(formError = "Could not attach that photo") }
      } else {
        form.update { it.copy(photoUri = localMediaStore.uriString(file)) }
        save.update { it.copy(formError = null) }
        persistNow()
      }
    }
  }

  /** The pilot removed the photo; delete its backing file. */
  public fun onPhotoRemoved() {
    val existing = form.value.photoUri
    // The URI is cleared rather than nulled, so the persisted draft records that there is no
    // photo.
    form.update { it.copy(photoUri = "") }
    // A blank photoUri means no photo, so delete is only called for a real reference.
    if (!existing.isBlank()) localMediaStore.delete(existing)
    persistNow()
  }

  /** Camera permission was refused; explain and leave the photo unattached (recoverable). */
  public fun onCameraDenied() {
    save.update { it.copy(formError = "Camera permission is needed to take a photo") }
  }

  /** A capture could not be started or failed. */
  public fun onCameraError(message: String) {
    save.update { it.copy(formError = message) }
  }

  /** Validate, then add the aircraft via the repository. */
  public fun onSave() {
    // The saving guard stops a second tap from launching another create while one is in flight.
    val snapshot = uiState.value
    if (snapshot.saving) return
    when (val draft = CaptureAircraftPresentation.toDraft(snapshot)) {
      is Result.Err ->
        save.update {
          it.copy(
            errors = CaptureAircraftPresentation.validate(snapshot),
            formError = null,
          )
        }
      is Result.Ok ->
        viewModelScope.launch {
          save.update { it.copy(saving = true, errors = CaptureAircraftFieldErrors(), formError = null) }
          when (val result = fleetRepository.createAircraft(draft.value)) {
            is Result.Ok -> finishAndLeave()
            is Result.Err ->
              save.update { it.copy(saving = false, formError = result.error.message) }
          }
        }
    }
  }

  override fun onCleared() {
    // Persist a still-pending entry for a later restore; a finished create already cleared its
    // draft, so don't resurrect it.
    if (persistDraftOnClear) persistNow()
    // Called after the persist, so the draft is saved while this instance is still intact.
    super.onCleared()
  }

  /** Successful create: clear the saved draft, then report "saved" so the screen navigates away. */
  private fun finishAndLeave() {
    // Cleared before the draft is dropped, so an onCleared that follows the navigation cannot
    // write the finished entry back.
    persistDraftOnClear = false // a successful create finalises the entry — never resurrect it.
    clearDraft()
    // Reported only after the draft is cleared, so leaving the screen never races the store still
    // holding the entry.
    save.update { it.copy(saving = false, saved = true, formError = null, notice = null) }
  }

  // ---- Surviving state --------------------------------------------------------------------------

  /**
   * Per-tenant draft key, or null when signed out. Tenant-scoping the key means one tenant's draft
   * can never pre-fill another's form after a sign-out/in or multi-tenant switch.
   */
  private fun draftKey(): String? = tenantScope.tenantId?.let(CaptureDraftKeys::aircraftAdd)

  /** Restores a saved entry (incl. photo), if any. Called once at construction. */
  private fun restoreDraft() {
    val key = draftKey() ?: return
    val fields = captureDraftStore.load(key)
    // An empty load means no saved entry, and the default blank form stays.
    if (fields.isNotEmpty()) form.value = fields.toCaptureAircraftForm()
  }

  /** Persists the current form; invoked from [touch] and on a photo change. */
  private fun persistNow() {
    // Re-armed on every persist, so any edit after a successful create is kept again. It is set
    // even when signed out, though nothing is then written.
    persistDraftOnClear = true
    val key = draftKey() ?: return // signed out — nothing to scope a draft to.
    captureDraftStore.save(key, form.value.toDraftFields())
  }

  /** Drops the saved entry. */
  private fun clearDraft() {
    val key = draftKey() ?: return
    captureDraftStore.clear(key)
  }

  // ---- internals --------------------------------------------------------------------------------

  /**
   * Applies a field edit, marking the form touched (so completeness drives the inline hint) and
   * persisting the draft.
   */
  private inline fun touch(transform: CaptureAircraftForm.() -> CaptureAircraftForm) {
    // touched is set before the edit is applied, so the transform sees a touched form.
    form.update { it.copy(touched = true).transform() }
    // Any edit drops earlier field errors, the form error and the notice until the next save.
    save.update { it.copy(errors = CaptureAircraftFieldErrors(), formError = null, notice = null) }
    persistNow()
  }
}
