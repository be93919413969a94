package uk.velmeno.companion.resources

/** UI state of the hub's Resources surface. */
sealed interface ResourcesHubUiState {
    /** Still loading. */
    data object Loading : ResourcesHubUiState

    /** Loaded; carries whether the workspace is logbook-only. */
    data class Ready(val logbookOnly: Boolean) : ResourcesHubUiState
}
