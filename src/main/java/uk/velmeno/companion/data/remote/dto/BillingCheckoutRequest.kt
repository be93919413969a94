package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Request body for a billing checkout.
 *
 * @property plan Target plan.
 * @property aircraftSlots Number of aircraft slots requested.
 * @property returnUrl URL to return to after checkout.
 * @property cancelUrl URL to return to when checkout is cancelled.
 * @property interval Billing interval; defaults to "monthly".
 */
@Serializable
data class BillingCheckoutRequest(
    val plan: String,
    val aircraftSlots: Int,
    val returnUrl: String,
    val interval: String = "monthly",
    val cancelUrl: String? = null,
)
