/*
 * Drives a backup screen that exports the selected pilot's logbook as JSON or PDF and downloads
 * the whole workspace as JSON or ZIP. Each file is written both to Downloads and to the cache, so
 * it can be shared. One MutableStateFlow holds all screen state, and the pilot list from the
 * repository keeps the selection valid. Every action goes through runExport, which skips the
 * request while busy, refuses server downloads when offline, and turns the loader's result into
 * bytes plus a filename. The UI should call onShareHandled once it has used shareUri.
 */
package uk.velmeno.companion.resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.local.entity.PilotEntity
import uk.velmeno.companion.data.media.FileExportHelper
import uk.velmeno.companion.data.repo.DownloadPayload
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.repo.ResourcesRepository

@HiltViewModel
class BackupViewModel @Inject constructor(
  peopleRepository: PeopleRepository,
  private val resourcesRepository: ResourcesRepository,
  private val fileExportHelper: FileExportHelper,
  private val tokenStore: TokenStore,
) : ViewModel() {

  /**
   * canDownload is only computed here and is not refreshed later.
   */
  private val _uiState = MutableStateFlow(
    BackupUiState(
      canDownload = resourcesRepository.canDownload(),
      isOfflineWorkspace = isOfflineWorkspace(),
    ),
  )
  val uiState: StateFlow<BackupUiState> = _uiState.asStateFlow()

  /**
   * The init collector subscribes for the whole life of viewModelScope, so the five-second
   * WhileSubscribed timeout does not stop the upstream while the ViewModel is alive.
   */
  val pilots: StateFlow<List<PilotEntity>> =
    peopleRepository
      .observePilots()
      .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

  init {
    viewModelScope.launch {
      // Example: if "p2" is selected and the new list holds p1 and p3, the selection moves to p1's
      // id. An empty list makes it "".
      pilots.collect { list ->
        val current = _uiState.value
        // Keep the current selection if it is still listed, otherwise fall back to the first pilot.
        val selectedId =
          current.selectedPilotId.takeIf { id -> id.isNotBlank() && list.any { pilotId(it) == id } }
            ?: list.firstOrNull()?.let(::pilotId).orEmpty()
        _uiState.value =
          current.copy(
            pilots = list,
            selectedPilotId = selectedId,
          )
      }
    }
  }

  /**
   * Clears the previous outcome and share link so a stale result does not appear under the newly
   * chosen pilot. The id is not checked against the list.
   */
  fun onPilotSelected(id: String) {
    _uiState.value =
      _uiState.value.copy(
        selectedPilotId = id,
        statusText = null,
        message = null,
        isError = false,
        shareUri = null,
      )
  }

  fun onExportLogbook() {
    runExport(
      details = "pilot-logbook.json",
      mimeType = "application/json",
      loadingMessage = "Building logbook export…",
      savedMessage = "Saving logbook JSON…",
      requiresOnline = false,
    ) {
      // The selected id is read when the loader runs inside the coroutine, after the busy state
      // has been set.
      resourcesRepository
        .exportPersonalLogbookJson(_uiState.value.selectedPilotId)
        .mapText("pilot-logbook.json") { json -> json.toByteArray(Charsets.UTF_8) }
    }
  }

  fun onExportLogbookPdf() {
    // Id and name are captured before launching. The name becomes "Pilot" when no listed pilot
    // matches the id.
    val selectedPilotId = _uiState.value.selectedPilotId
    val pilotName = _uiState.value.pilots.firstOrNull { pilotId(it) == selectedPilotId }?.name ?: "Pilot"
    runExport(
      details = "pilot-logbook.pdf",
      mimeType = "application/pdf",
      loadingMessage = "Building logbook PDF…",
      savedMessage = "Saving logbook PDF…",
      requiresOnline = false,
    ) {
      resourcesRepository.exportLogbookPdf(selectedPilotId, pilotName).withFilename("pilot-logbook.pdf")
    }
  }

  fun onDownloadWorkspaceJson() {
    runExport(
      details = "workspace-backup.json",
      mimeType = "application/json",
      loadingMessage = "Downloading workspace JSON from server…",
      savedMessage = "Saving workspace JSON…",
      requiresOnline = true,
    ) {
      // The identity mapper keeps the server's bytes and filename. A blank filename falls back to
      // "workspace-backup.json" in runExport.
      resourcesRepository.downloadBackupJson().mapPayload { payload -> payload }
    }
  }

  fun onDownloadWorkspaceZip() {
    runExport(
      details = "workspace-export.zip",
      mimeType = "application/zip",
      loadingMessage = "Downloading workspace archive from server…",
      savedMessage = "Saving workspace ZIP…",
      requiresOnline = true,
    ) {
      resourcesRepository.downloadWorkspaceZip().mapPayload { payload -> payload }
    }
  }

  /**
   * Only the share fields are cleared, so the UI does not share the same file again. The message
   * and lastSavedPath stay visible.
   */
  fun onShareHandled() {
    _uiState.value =
      _uiState.value.copy(
        shareUri = null,
        shareMimeType = null,
        shareFilename = null,
      )
  }

  private fun runExport(
    details: String,
    mimeType: String,
    loadingMessage: String,
    savedMessage: String,
    requiresOnline: Boolean,
    loader: suspend () -> Result<ExportBytes>,
  ) {
    // Ignores the call while an export is still running.
    if (_uiState.value.busy) return
    // Only the workspace downloads pass requiresOnline as true. The local logbook exports run even
    // in an offline workspace.
    if (requiresOnline && isOfflineWorkspace()) {
      _uiState.value = _uiState.value.copy(
        statusText = null,
        message = "Connect to the internet and sign in online to download a workspace backup.",
        isError = true,
      )
      return
    }

    viewModelScope.launch {
      // Resets the previous message, saved path and share link before loading, so an error never
      // shows an old file.
      _uiState.value =
        _uiState.value.copy(
          busy = true,
          statusText = loadingMessage,
          message = null,
          isError = false,
          lastSavedPath = null,
          shareUri = null,
        )

      // On Err, lastSavedPath and shareUri stay null from the reset above. The message falls back
      // to "Export failed" when the error has none.
      when (val result = loader()) {
        is Result.Ok -> {
          val artifact = result.value
          // The loader's filename wins. For example, a blank server filename for the ZIP becomes
          // "workspace-export.zip".
          val resolvedDetails = artifact.filename.ifBlank { details }
          _uiState.value = _uiState.value.copy(
            statusText = savedMessage,
          )
          // The same bytes are written twice. The Downloads copy supplies the path and name shown
          // to the user, and the cache copy supplies the URI used for sharing.
          val file = fileExportHelper.saveToDownloads(resolvedDetails, artifact.bytes, mimeType)
          val uri = fileExportHelper.saveToCache(resolvedDetails, artifact.bytes, mimeType)
          _uiState.value =
            _uiState.value.copy(
              busy = false,
              statusText = null,
              message = "Saved to ${file.displayPath}. Open Files or Downloads to view it.",
              isError = false,
              lastSavedPath = file.displayPath,
              shareUri = uri,
              shareMimeType = mimeType,
              shareFilename = file.displayName,
            )
        }
        is Result.Err ->
          _uiState.value =
            _uiState.value.copy(
              busy = false,
              statusText = null,
              message = result.error.message ?: "Export failed",
              isError = true,
            )
      }
    }
  }

  // A workspace is offline when a tenant is set but there is no access token.
  private fun isOfflineWorkspace(): Boolean =
    tokenStore.accessToken().isNullOrBlank() && !tokenStore.tenantId().isNullOrBlank()

  /**
   * Encodes successful text to bytes under the given filename. An Err is passed on unchanged.
   */
  private fun Result<String>.mapText(filename: String, mapper: (String) -> ByteArray): Result<ExportBytes> =
    when (this) {
      is Result.Ok -> Result.Ok(ExportBytes(mapper(value), filename))
      is Result.Err -> this
    }

  private fun Result<ByteArray>.withFilename(filename: String): Result<ExportBytes> =
    when (this) {
      is Result.Ok -> Result.Ok(ExportBytes(value, filename))
      is Result.Err -> this
    }

  private fun Result<DownloadPayload>.mapPayload(mapper: (DownloadPayload) -> DownloadPayload): Result<ExportBytes> =
    when (this) {
      is Result.Ok -> {
        val payload = mapper(value)
        Result.Ok(ExportBytes(payload.bytes, payload.filename))
      }
      is Result.Err -> this
    }

  /**
   * Prefers the server id and uses localId when id is null or blank. This is the key used to match
   * and keep the selection.
   */
  internal fun pilotId(pilot: PilotEntity): String = pilot.id?.takeIf { it.isNotBlank() } ?: pilot.localId

  /**
   * Pairs the loaded bytes with the filename proposed by the loader, which runExport may replace
   * when it is blank.
   */
  private data class ExportBytes(
    val bytes: ByteArray,
    val filename: String,
  )
}
