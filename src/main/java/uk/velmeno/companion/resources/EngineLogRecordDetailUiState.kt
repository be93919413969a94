/*
 * Models the engine log record detail screen as loading, a missing record, or a ready record with
 * a busy flag, optional message and share URI.
 */
package uk.velmeno.companion.resources

import android.net.Uri
import uk.velmeno.companion.data.repo.EngineLogRecordDetail

sealed interface EngineLogRecordDetailUiState {
    data object Loading : EngineLogRecordDetailUiState

    data object Missing : EngineLogRecordDetailUiState

    data class Ready(
        val detail: EngineLogRecordDetail,
        val busy: Boolean = false,
        val message: String? = null,
        /** URI for the share sheet; null when there is none. */
        val shareUri: Uri? = null,
    ) : EngineLogRecordDetailUiState
}
