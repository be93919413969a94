/*
 * Builds the state for a syndicate ledger screen. It takes the syndicate name and aircraft
 * registration from saved navigation arguments and maps each repository ledger snapshot through
 * SyndicateLedgerPresentation.toState.
 */
package uk.velmeno.companion.syndicate

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.repo.BusinessLedgerRepository

@HiltViewModel
class SyndicateLedgerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    businessLedgerRepository: BusinessLedgerRepository,
) : ViewModel() {

    /**
     * A missing argument becomes an empty string, so the state is still built rather than failing.
     */
    private val syndicateName: String = savedStateHandle["name"] ?: ""
    private val aircraftReg: String = savedStateHandle["reg"] ?: ""

    val uiState: StateFlow<SyndicateLedgerUiState> = businessLedgerRepository.observe()
        .map { snapshot ->
            SyndicateLedgerPresentation.toState(syndicateName, aircraftReg, snapshot)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5_000),
            initialValue = SyndicateLedgerUiState(
                syndicateName = syndicateName,
                aircraftReg = aircraftReg,
            ),
        )
}
