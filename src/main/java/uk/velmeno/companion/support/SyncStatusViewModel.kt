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
import uk.velmeno.companion.data.sync.SyncProgress

/**
 * View model for the sync status screen. Combines the outbox with a local
 * "syncing" flag and the shared [SyncProgress] refreshing flag, so the screen
 * shows a syncing state both for round trips it started and for ones it did not.
 */
@HiltViewModel
class SyncStatusViewModel @Inject constructor(
    private val supportRepository: SupportRepository,
    private val syncProgress: SyncProgress,
) : ViewModel() {

    private val syncing = MutableStateFlow(false)

    /**
     * Shows Loading until the outbox first emits. Upstream stays collected for 5 seconds after the
     * last subscriber leaves.
     */
    val uiState: StateFlow<SyncStatusUiState> =
        combine(
            supportRepository.observeOutbox(),
            syncing,
            syncProgress.refreshing,
        ) { entries, localSyncing, repoSyncing ->
            SupportPresentation.toSyncState(entries, localSyncing || repoSyncing)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(stopTimeoutMillis = 5_000), SyncStatusUiState.Loading)

    fun onSyncNow() {
        // Only a round trip started here blocks another tap; one reported by SyncProgress alone
        // does not.
        if (syncing.value) return
        viewModelScope.launch {
            syncing.value = true
            // runCatching keeps a failed request from skipping the reset below, which would leave
            // syncing stuck at true and block every later tap.
            runCatching { supportRepository.requestSyncNow() }
            syncing.value = false
        }
    }

    fun onRetry(idempotencyKey: String) {
        viewModelScope.launch { supportRepository.retryOutbox(idempotencyKey) }
    }

    fun onDiscard(idempotencyKey: String) {
        viewModelScope.launch { supportRepository.discardOutbox(idempotencyKey) }
    }

    fun onDiscardAllFailed() {
        viewModelScope.launch { supportRepository.discardAllFailedOutbox() }
    }
}
