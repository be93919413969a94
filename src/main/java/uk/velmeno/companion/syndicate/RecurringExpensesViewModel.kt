/*
 * Provides the recurring-expenses screen state for the aircraft named in the navigation arguments
 * by passing each accounting update from the repository through RecurringExpensesPresentation into
 * a StateFlow.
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
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository

@HiltViewModel
class RecurringExpensesViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    accountingRepository: SyndicateAccountingRepository,
) : ViewModel() {

    /**
     * A missing aircraftId throws when the ViewModel is built, but a missing reg only leaves the
     * label empty.
     */
    private val aircraftId: String = requireNotNull(savedStateHandle["aircraftId"])
    private val reg: String = savedStateHandle["reg"] ?: ""

    val uiState: StateFlow<RecurringExpensesUiState> =
        accountingRepository.observeForAircraft(aircraftId)
            .map { accounting ->
                RecurringExpensesPresentation.toState(reg, accounting.recurringExpenses)
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = RecurringExpensesUiState(aircraftReg = reg),
            )
}
