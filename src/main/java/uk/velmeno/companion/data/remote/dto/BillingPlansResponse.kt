/*
 * Decoded list of billing plans with two billing status flags.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BillingPlansResponse(
    val plans: List<BillingPlanDto> = emptyList(),
    val stripeConfigured: Boolean = false,
    val billingDisabled: Boolean = false
)
