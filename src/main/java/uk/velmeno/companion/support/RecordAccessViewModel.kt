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
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.repo.RecordAccessRepository

/**
 * Backs the record-access screen: the current tenant's requests through
 * [RecordAccessPresentation], and approve / decline queued through the outbox by
 * [RecordAccessRepository.enqueueReview], so a decision works offline.
 */
@HiltViewModel
class RecordAccessViewModel @Inject constructor(
    private val recordAccessRepository: RecordAccessRepository,
) : ViewModel() {

    private val refreshing = MutableStateFlow(false)

    /** The last review error; cleared by the next review. */
    private val notice = MutableStateFlow<String?>(null)

    val uiState: StateFlow<RecordAccessUiState> = combine(
        recordAccessRepository.observeRequests(),
        refreshing,
        notice,
    ) { requests, isRefreshing, message ->
        RecordAccessPresentation.toState(requests, isRefreshing, message)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), RecordAccessUiState.Loading)

    /** Request a pull of the requests (best-effort; failures are ignored). */
    fun onRefresh() {
        if (refreshing.value) return
        viewModelScope.launch {
            refreshing.value = true
            runCatching { recordAccessRepository.requestPull() }
            refreshing.value = false
        }
    }

    /** Queue an approval ([approve] true) or a decline of [requestId]. */
    fun onReview(requestId: String, approve: Boolean) {
        viewModelScope.launch {
            notice.value = null
            val outcome = recordAccessRepository.enqueueReview(requestId, approve)
            if (outcome is Result.Err) notice.value = outcome.error.message
        }
    }
}
