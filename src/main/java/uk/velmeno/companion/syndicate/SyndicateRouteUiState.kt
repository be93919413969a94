package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.billing.TenancyLabels

/**
 * The syndicate route's resolved content plus the active type's vocabulary
 * ([labels]). [showAccountingHub] controls whether the accounting hub is shown.
 */
data class SyndicateRouteUiState(
    val content: SyndicateUiState = SyndicateUiState.Loading,
    val labels: TenancyLabels = TenancyLabels(),
    val showAccountingHub: Boolean = true,
)
