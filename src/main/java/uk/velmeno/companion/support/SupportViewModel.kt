package uk.velmeno.companion.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import uk.velmeno.companion.data.repo.SupportRepository

/**
 * Backs the helpdesk module. Observes tickets and their messages via
 * [SupportRepository] and maps them through [SupportPresentation]. "Refresh" requests a pull
 * and clears the flag once that request has finished.
 */
@HiltViewModel
class SupportViewModel @Inject constructor(
    private val supportRepository: SupportRepository,
) : ViewModel() {

    private val refreshing = MutableStateFlow(false)

    /**
     * Stays Loading until all three sources emit, because combine waits for a first value from
     * each; upstream stays alive 5 seconds after the last collector leaves.
     */
    val uiState: StateFlow<SupportUiState> = combine(
        supportRepository.observeTickets(),
        supportRepository.observeMessages(),
        refreshing,
    ) { tickets, messages, isRefreshing ->
        SupportPresentation.toSupportState(tickets, messages, isRefreshing)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SupportUiState.Loading)

    /** Request a re-pull of helpdesk state (best-effort; failures are ignored). */
    fun onRefresh() {
        // Taps during an in-flight pull are ignored, so only one request runs.
        if (refreshing.value) return
        viewModelScope.launch {
            refreshing.value = true
            // Failures are swallowed so the flag below is still reset.
            runCatching { supportRepository.requestPull() }
            refreshing.value = false
        }
    }
}
