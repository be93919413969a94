/*
 * Closed set of pilot detail screen states; only Ready carries display data.
 */
package uk.velmeno.companion.people

sealed interface PilotUiState {
    data object Loading : PilotUiState
    data class Ready(val detail: PilotDetailUi) : PilotUiState
    data object AccessDenied : PilotUiState
    data object Empty : PilotUiState
}
