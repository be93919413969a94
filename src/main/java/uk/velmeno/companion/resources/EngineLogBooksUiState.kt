package uk.velmeno.companion.resources

import uk.velmeno.companion.data.repo.EngineLogRecordListItem

/**
 * Sealed, so a when over these states needs no else branch.
 */
sealed interface EngineLogBooksUiState {
    data object Loading : EngineLogBooksUiState
    /**
     * Carries the text shown instead of a list, and the aircraft shown ("" with none on the device).
     */
    data class Empty(val message: String, val aircraftId: String = "") : EngineLogBooksUiState
    data class Ready(
        val aircraftId: String,
        val reg: String,
        val entries: List<EngineLogRecordListItem>,
    ) : EngineLogBooksUiState
}
