/*
 * Loads one engine log record by the "recordId" argument and exposes it as a StateFlow that moves
 * from Loading to Ready or Missing. Exporting asks the repository for PDF bytes, saves them to
 * cache through the helper and stores the returned URI in the Ready state. buildShareIntent turns
 * that URI into a send intent, and onShareHandled clears it again. After loading, every state
 * change goes through Ready copies.
 */
package uk.velmeno.companion.resources

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.media.FileExportHelper
import uk.velmeno.companion.data.repo.EngineLogRecordRepository

@HiltViewModel
class EngineLogRecordDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: EngineLogRecordRepository,
    private val fileExportHelper: FileExportHelper,
) : ViewModel() {

    /**
     * A missing argument becomes an empty string, which is still passed to the repository.
     */
    private val recordId: String = savedStateHandle.get<String>("recordId").orEmpty()

    private val _uiState = MutableStateFlow<EngineLogRecordDetailUiState>(EngineLogRecordDetailUiState.Loading)
    val uiState: StateFlow<EngineLogRecordDetailUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // A null detail gives Missing, after which export and share calls return early because
            // they need Ready.
            val detail = repository.detail(recordId)
            _uiState.value = if (detail != null) EngineLogRecordDetailUiState.Ready(detail) else EngineLogRecordDetailUiState.Missing
        }
    }

    fun onExportPdf() {
        val current = _uiState.value as? EngineLogRecordDetailUiState.Ready ?: return
        // The busy flag drops repeat taps while one export is still running.
        if (current.busy) return

        viewModelScope.launch {
            // Sets busy and clears any old message and URI before the repository call.
            publishReady(busy = true, message = null, shareUri = null)
            when (val result = repository.exportRecordPdf(recordId)) {
                is Result.Ok -> {
                    val aircraft = current.detail.aircraftReg.ifBlank { "aircraft" }
                    // Example: blank reg and blank issue date with id "abc123456789" give
                    // "aircraft-maintenance-record-aircraft-abc12345.pdf". take(8) keeps shorter
                    // ids whole.
                    val dateToken = current.detail.issueDate.ifBlank { recordId.take(8) }
                    val fileName = "aircraft-maintenance-record-$aircraft-$dateToken.pdf"
                    val shareUri = fileExportHelper.saveToCache(fileName, result.value, "application/pdf")
                    publishReady(busy = false, message = "Ready to share $fileName", shareUri = shareUri)
                }
                is Result.Err -> publishReady(busy = false, message = result.error.message ?: "Export failed", shareUri = null)
            }
        }
    }

    fun onShareHandled() {
        val current = _uiState.value as? EngineLogRecordDetailUiState.Ready ?: return
        _uiState.value = current.copy(shareUri = null)
    }

    fun buildShareIntent(state: EngineLogRecordDetailUiState.Ready): Intent? {
        val uri = state.shareUri ?: return null
        return Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content behind the URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    private fun publishReady(busy: Boolean, message: String?, shareUri: Uri?) {
        // Does nothing unless the state is Ready, so Loading and Missing are never overwritten.
        val current = _uiState.value as? EngineLogRecordDetailUiState.Ready ?: return
        _uiState.value = current.copy(busy = busy, message = message, shareUri = shareUri)
    }
}
