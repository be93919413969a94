package uk.velmeno.companion.support

/** State for the sync status screen: pending and failed outbox rows. */
sealed interface SyncStatusUiState {
    data object Loading : SyncStatusUiState
    /**
     * Both Empty and Ready carry the syncing flag, so progress shows either way.
     */
    data class Empty(val syncing: Boolean = false) : SyncStatusUiState
    data class Ready(
        val pending: List<OutboxRowUi>,
        val failed: List<OutboxRowUi>,
        val syncing: Boolean = false,
    ) : SyncStatusUiState
}
