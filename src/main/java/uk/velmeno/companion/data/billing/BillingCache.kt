package uk.velmeno.companion.data.billing

import kotlinx.serialization.Serializable
import uk.velmeno.companion.data.remote.dto.BillingInfoDto
import uk.velmeno.companion.data.remote.dto.BillingPlanDto

/**
 * Offline cache for billing data: status, plans, user role and the billing-disabled flag.
 */
@Serializable
data class BillingCache(
    val status: BillingInfoDto? = null,
    val plans: List<BillingPlanDto> = emptyList(),
    val userRole: String = "",
    val billingDisabled: Boolean = false,
)
