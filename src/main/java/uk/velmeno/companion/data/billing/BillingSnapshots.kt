/*
 * Declares the store that the billing repository reads its cache flow from; implementations hold
 * the last billing status, user role and plan list, and can clear them.
 */
package uk.velmeno.companion.data.billing

import kotlinx.coroutines.flow.StateFlow
import uk.velmeno.companion.data.remote.dto.BillingInfoDto
import uk.velmeno.companion.data.remote.dto.BillingPlanDto

/**
 * Store of the last observed billing state.
 */
interface BillingSnapshots {
    val cache: StateFlow<BillingCache>

    fun saveStatus(
        status: BillingInfoDto,
        userRole: String? = null,
    )

    fun saveRole(userRole: String)

    fun savePlans(
        plans: List<BillingPlanDto>,
        billingDisabled: Boolean? = null,
    )

    fun clear()
}
