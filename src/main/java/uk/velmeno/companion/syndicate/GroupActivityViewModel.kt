/*
 * Maps each billing cache emission into group activity screen state. A plan check first decides
 * whether the user is logbook-only, then the labels and the instruction flag are both derived from
 * the cache status and that result.
 */
package uk.velmeno.companion.syndicate

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.billing.TenancyCopy

/**
 * Collection of the cache stops five seconds after the last subscriber leaves, and the default
 * state is shown until the first emission.
 */
@HiltViewModel
class GroupActivityViewModel @Inject constructor(
    billingRepository: BillingRepository,
) : ViewModel() {

    /** Tenancy-copy surface, re-derived from the billing cache. */
    val uiState: StateFlow<GroupActivityUiState> =
        billingRepository.cache
            .map { cache ->
                val logbookOnly = PlanFeatures.isLogbookOnly(cache?.status, cache?.userRole.orEmpty())
                // A null cache still produces state, feeding a null status and an empty role to
                // the helpers.
                GroupActivityUiState(
                    labels = TenancyCopy.labels(cache?.status, logbookOnly),
                    showInstruction = TenancyCopy.showInstruction(cache?.status, logbookOnly),
                )
            }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), GroupActivityUiState())
}
