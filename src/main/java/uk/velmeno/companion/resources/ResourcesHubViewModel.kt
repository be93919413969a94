package uk.velmeno.companion.resources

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

/**
 * Drives the resources hub.
 *
 * Supplies the Logbook-only flag, derived from the cached billing
 * status and user role, so the hub can adapt for Logbook-only users.
 */
@HiltViewModel
class ResourcesHubViewModel @Inject constructor(
    billingRepository: BillingRepository,
) : ViewModel() {

    /**
     * Stays Loading until the billing cache first emits, then recomputes Ready on every cache
     * change. The upstream stays collected for 5 s after the last subscriber leaves, so a quick
     * resubscribe keeps the current value.
     */
    val uiState: StateFlow<ResourcesHubUiState> = billingRepository.cache
        .map { cache ->
            ResourcesHubUiState.Ready(
                logbookOnly = PlanFeatures.isLogbookOnly(cache?.status, cache?.userRole.orEmpty()),
            )
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = ResourcesHubUiState.Loading,
        )
}
