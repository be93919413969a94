/*
 * Exposes one ticket's thread as UI state, built by joining the repository's ticket and message
 * streams with a local refresh flag through SupportPresentation.toThreadState. The ticket id comes
 * from saved navigation state and must be present when the model is built. onRefresh asks the
 * repository to pull and sets the flag around the pull, so the state shows refresh progress.
 */
package uk.velmeno.companion.support

import androidx.lifecycle.SavedStateHandle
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

@HiltViewModel
class TicketThreadViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val supportRepository: SupportRepository,
) : ViewModel() {
    private val localId: String = requireNotNull(savedStateHandle["localId"]) { "Ticket thread requires localId" }
    private val refreshing = MutableStateFlow(false)

    /**
     * Starts as Loading, and stops collecting upstream 5 seconds after the last subscriber leaves,
     * so a brief configuration change keeps the streams alive.
     */
    val uiState: StateFlow<TicketThreadUiState> =
        combine(
            supportRepository.observeTicket(localId),
            supportRepository.observeMessages(localId),
            refreshing,
        ) { ticket, messages, isRefreshing ->
            SupportPresentation.toThreadState(ticket, messages, isRefreshing)
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = TicketThreadUiState.Loading,
        )

    fun onRefresh() {
        // Returns early while a pull is already marked in progress.
        if (refreshing.value) return
        viewModelScope.launch {
            refreshing.value = true
            // Pull failures are ignored; the flag is always cleared afterwards.
            runCatching { supportRepository.requestPull() }
            refreshing.value = false
        }
    }
}
