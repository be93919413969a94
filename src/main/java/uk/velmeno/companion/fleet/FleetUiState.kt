package uk.velmeno.companion.fleet

/** The hangar list screen state. */
sealed interface FleetUiState {
    /** Before the repositories have emitted — spinner, not empty hangar. */
    data object Loading : FleetUiState

    /** No aircraft to show in the hangar. */
    data object Empty : FleetUiState

    /**
     * FleetViewModel sends an empty hangar as Empty, so this list is non-empty there.
     */
    data class Ready(val aircraft: List<FleetCardUi>) : FleetUiState
}
