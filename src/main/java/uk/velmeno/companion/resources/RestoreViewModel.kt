/*
 * Restores a workspace from a user-picked JSON or ZIP backup and reports progress through one
 * state flow. Both paths read the file bytes and hand them to the repository, then run a full pull
 * of every scope. The ZIP path also uploads under the file's display name and follows a server job
 * until it finishes. A new pick is ignored while the state is busy.
 */
package uk.velmeno.companion.resources

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.repo.ResourcesRepository
import uk.velmeno.companion.data.sync.PullScope
import uk.velmeno.companion.data.sync.SyncScheduler

@HiltViewModel
class RestoreViewModel @Inject constructor(
    private val resourcesRepository: ResourcesRepository,
    private val syncScheduler: SyncScheduler,
) : ViewModel() {

    /**
     * Every update builds a new RestoreUiState, so fields not passed go back to their constructor
     * defaults.
     */
    private val _uiState = MutableStateFlow(RestoreUiState())
    val uiState: StateFlow<RestoreUiState> = _uiState.asStateFlow()

    fun onJsonSelected(context: Context, uri: Uri?) {
        // A null Uri, or a restore already marked busy, makes the call do nothing.
        if (uri == null || _uiState.value.busy) return
        viewModelScope.launch {
            _uiState.value = RestoreUiState(busy = true, progress = "Reading JSON backup…")
            val bytes = readUriBytes(context, uri)
            if (bytes == null) {
                _uiState.value = RestoreUiState(message = "Could not read selected file")
                return@launch
            }
            // On error, the repository error's message is shown, or a fixed text if it has none,
            // and the pull is skipped.
            when (val result = resourcesRepository.restoreJson(bytes)) {
                is Result.Err -> {
                    _uiState.value = RestoreUiState(message = result.error.message ?: "Restore failed")
                    return@launch
                }
                is Result.Ok -> Unit
            }
            _uiState.value = RestoreUiState(progress = "Syncing restored workspace…")
            // The success message is set only after this pull returns.
            syncScheduler.pullNow(PullScope.ALL)
            _uiState.value = RestoreUiState(message = "Workspace restored from JSON")
        }
    }

    fun onZipSelected(context: Context, uri: Uri?) {
        if (uri == null || _uiState.value.busy) return
        viewModelScope.launch {
            _uiState.value = RestoreUiState(busy = true, progress = "Uploading ZIP archive…")
            val bytes = readUriBytes(context, uri)
            if (bytes == null) {
                _uiState.value = RestoreUiState(message = "Could not read selected file")
                return@launch
            }
            // If the query finds no row or fails, a fixed file name is sent instead.
            val displayName = queryDisplayName(context, uri) ?: "workspace-export.zip"
            val jobId = when (val result = resourcesRepository.restoreArchive(bytes, displayName)) {
                is Result.Err -> {
                    _uiState.value = RestoreUiState(message = result.error.message ?: "Upload failed")
                    return@launch
                }
                is Result.Ok -> result.value
            }

            // Each job update passed to the callback shows its progress message, else its stage,
            // else a generic line with its status, and keeps busy set.
            val terminal = resourcesRepository.pollJob(jobId) { job ->
                _uiState.value = RestoreUiState(
                    busy = true,
                    progress = job.progress?.message ?: job.progress?.stage ?: "Restoring archive (${job.status})…",
                )
            }
            when (terminal) {
                is Result.Err -> {
                    _uiState.value = RestoreUiState(message = terminal.error.message ?: "Restore failed")
                    return@launch
                }
                is Result.Ok -> Unit
            }

            syncScheduler.pullNow(PullScope.ALL)
            _uiState.value = RestoreUiState(message = "Workspace restored from ZIP")
        }
    }

    /**
     * Reads the whole file into memory. Returns null if the resolver gives no stream or throws,
     * which callers report as an unreadable file.
     */
    private fun readUriBytes(context: Context, uri: Uri): ByteArray? {
        return runCatching {
            context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
        }.getOrNull()
    }

    /**
     * Index 0 is DISPLAY_NAME because it is the only projected column. An empty cursor or an
     * exception gives null.
     */
    private fun queryDisplayName(context: Context, uri: Uri): String? {
        return runCatching {
            context.contentResolver.query(
                uri,
                arrayOf(OpenableColumns.DISPLAY_NAME),
                null,
                null,
                null,
            )?.use { cursor ->
                if (!cursor.moveToFirst()) null else cursor.getString(0)
            }
        }.getOrNull()
    }
}
