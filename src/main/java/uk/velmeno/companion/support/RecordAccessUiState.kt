package uk.velmeno.companion.support

/** State for the record-access (view-only access) request list. */
sealed interface RecordAccessUiState {
    data object Loading : RecordAccessUiState

    /** Empty keeps a refresh flag so a pull can show progress with no requests. */
    data class Empty(val refreshing: Boolean = false) : RecordAccessUiState

    /** pendingCount counts the rows that can be decided now. */
    data class Ready(
        val pendingCount: Int,
        val rows: List<RecordAccessRowUi>,
        val refreshing: Boolean = false,
        val notice: String? = null,
    ) : RecordAccessUiState
}
