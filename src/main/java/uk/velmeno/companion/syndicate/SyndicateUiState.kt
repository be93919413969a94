package uk.velmeno.companion.syndicate

/**
 * Sealed, so Loading, Empty and Ready are the only states; a when can cover them without else.
 */
sealed interface SyndicateUiState {
    data object Loading : SyndicateUiState
    data object Empty : SyndicateUiState
    /** [personalSummary] is null when there is no personal summary to show. */
    data class Ready(val groups: List<SyndicateCardUi>, val personalSummary: SyndicatePersonalSummaryUi? = null) : SyndicateUiState
}
