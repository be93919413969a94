/*
 * Models the billing screen as a sealed interface with two cases, so consumers can branch
 * exhaustively between the placeholder Loading object and a Ready snapshot of labels, permission
 * flags and slot counts.
 */
package uk.velmeno.companion.support

sealed interface BillingUiState {

    data object Loading : BillingUiState

    /**
     * As a data class, Ready can be updated through copy, changing only the named fields.
     */
    data class Ready(
        val logbookOnly: Boolean,
        val isOwner: Boolean,
        val billingDisabled: Boolean,
        // Whether Stripe billing is configured.
        val stripeConfigured: Boolean,
        val planTitle: String,
        val planCaption: String,
        val statusLabel: String,
        val intervalLabel: String,
        val aircraftLabel: String,
        val periodEndLabel: String?,
        val trialEndsLabel: String?,
        val pendingAnnualLabel: String?,
        val canWrite: Boolean,
        val canSwitchToAnnual: Boolean,
        val canOpenPortal: Boolean,
        val canCheckout: Boolean,
        val checkoutLabel: String,
        val portalLabel: String,
        val registerName: String,
        val registerDescription: String,
        val priceCaption: String,
        val interval: String,
        val aircraftSlots: Int,
        val minSlots: Int,
        val maxSlots: Int,
        val refreshing: Boolean = false,
        val busy: Boolean = false,
        val notice: String? = null,
        val noticeIsError: Boolean = false,
    ) : BillingUiState
}
