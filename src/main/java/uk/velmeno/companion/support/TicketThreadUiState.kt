package uk.velmeno.companion.support

sealed interface TicketThreadUiState {
    data object Loading : TicketThreadUiState

    /** No thread to show for this id. */
    data object Empty : TicketThreadUiState

    /**
     * Holds the shown thread; refreshing is false unless a refresh runs.
     */
    data class Ready(
        val thread: TicketThreadUi,
        /** A background refresh is in flight. */
        val refreshing: Boolean = false,
    ) : TicketThreadUiState
}
