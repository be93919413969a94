/*
 * Turns each billing cache emission into tenancy labels. The cache's status and user role decide
 * whether the account is logbook-only, and both feed TenancyCopy.labels, which screens read as a
 * StateFlow.
 */
package uk.velmeno.companion.syndicate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.billing.TenancyCopy
import uk.velmeno.companion.data.billing.TenancyLabels

/**
 * Tenancy terminology derived from the billing cache. Until the cache emits,
 * the [TenancyLabels] defaults are used.
 */
@HiltViewModel
class TenancyLabelsViewModel @Inject constructor(
    billingRepository: BillingRepository,
) : ViewModel() {
    /**
     * A null cache gives a null status and an empty role. WhileSubscribed(5_000) keeps collecting
     * the cache for five seconds after the last subscriber leaves, so a quick resubscribe reuses
     * it.
     */
    val labels: StateFlow<TenancyLabels> = billingRepository.cache
        .map { cache ->
            TenancyCopy.labels(
                billing = cache?.status,
                logbookOnly = PlanFeatures.isLogbookOnly(cache?.status, cache?.userRole.orEmpty()),
            )
        }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            TenancyLabels(),
        )
}
