/*
 * Models the helpdesk ticket list as loading, empty or populated; the empty and populated states
 * also carry a refresh flag.
 */
package uk.velmeno.companion.support

/** State for the support/helpdesk ticket list. */
sealed interface SupportUiState {
    data object Loading : SupportUiState
    data class Empty(val refreshing: Boolean = false) : SupportUiState
    data class Ready(val tickets: List<TicketRowUi>, val refreshing: Boolean = false) : SupportUiState
}
