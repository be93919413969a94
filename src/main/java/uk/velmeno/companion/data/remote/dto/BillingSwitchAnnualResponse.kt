package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Response to a request to switch billing to an annual cycle.
 *
 * @param effectiveAt Date the cycle switches to annual, or null when absent.
 * @param aircraftSlots Aircraft-slot quota of the annual plan.
 * @param alreadyAnnual True when the user was already on an annual price.
 * @param billing Presentation-only [BillingInfoDto], or null when absent.
 */
@Serializable
data class BillingSwitchAnnualResponse(
    val effectiveAt: String? = null,
    val aircraftSlots: Int = 0,
    val alreadyAnnual: Boolean = false,
    val billing: BillingInfoDto? = null,
)
