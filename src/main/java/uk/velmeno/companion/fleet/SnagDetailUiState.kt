/*
 * A detail screen is loading, has no matching snag, or is ready with a detail model.
 */
package uk.velmeno.companion.fleet

sealed interface SnagDetailUiState {
    data object Loading : SnagDetailUiState
    data object Missing : SnagDetailUiState
    data class Ready(val detail: SnagDetailUi) : SnagDetailUiState
}
