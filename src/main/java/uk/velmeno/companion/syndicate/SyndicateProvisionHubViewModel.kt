/*
 * Builds screen state for one aircraft's syndicate ledger by passing each repository emission,
 * with the name and registration from navigation arguments, through
 * SyndicateProvisionHubPresentation.toState. Before the first emission, collectors see a state
 * holding only name and registration.
 */
package uk.velmeno.companion.syndicate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository

@HiltViewModel
class SyndicateProvisionHubViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val accountingRepository: SyndicateAccountingRepository,
) : ViewModel() {
    /**
     * requireNotNull throws IllegalArgumentException when the argument is absent, so construction
     * fails without an aircraft id.
     */
    private val aircraftId: String = requireNotNull(savedStateHandle["aircraftId"])
    private val name: String = savedStateHandle["name"] ?: ""
    private val reg: String = savedStateHandle["reg"] ?: ""

    /**
     * WhileSubscribed(5000) keeps collecting for five seconds after the last subscriber leaves, so
     * short gaps such as rotation don't restart the repository flow.
     */
    val uiState: StateFlow<SyndicateProvisionHubUiState> = accountingRepository
        .observeForAircraft(aircraftId)
        .map { ledger ->
            SyndicateProvisionHubPresentation.toState(
                name = name,
                reg = reg,
                contributions = ledger.contributions,
                expenses = ledger.expenses,
            )
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), SyndicateProvisionHubUiState(
            name = name,
            aircraftReg = reg,
        ))

    /**
     * Returns at once; the repository call runs in viewModelScope and is cancelled if the
     * ViewModel is cleared.
     */
    fun confirmProvisional(expenseId: String) {
        viewModelScope.launch {
            accountingRepository.confirmProvisionalExpense(expenseId)
        }
    }
}
