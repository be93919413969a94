/*
 * Represents an aircraft view as empty, loading, or ready with one summary.
 */
package uk.velmeno.companion.fleet

sealed interface AircraftUiState {
    /** Nothing to show. */
    data object Empty : AircraftUiState

    data object Loading : AircraftUiState

    data class Ready(val summary: AircraftSummaryUi) : AircraftUiState
}
