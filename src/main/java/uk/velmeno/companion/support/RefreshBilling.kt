package uk.velmeno.companion.support

/**
 * Asks the view model to refresh the billing state.
 */
public suspend fun refreshBilling(viewModel: BillingViewModel) {
    // Any exception thrown by onRefresh propagates to the caller unchanged.
    viewModel.onRefresh()
}
