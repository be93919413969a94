/*
 * Exposes the finance state for one aircraft as a StateFlow. The navigation arguments are read
 * from SavedStateHandle once, at construction. The repository's accounting flow for that aircraft
 * is then mapped through FinanceTasksPresentation.toState. Until the first emission, collectors
 * see a loading state that already carries the ids, name and registration.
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
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository

@HiltViewModel
class FinanceTasksViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    accountingRepository: SyndicateAccountingRepository,
) : ViewModel() {

    /**
     * requireNotNull throws IllegalArgumentException during construction if syndicateId or
     * aircraftId is absent. The missing name and reg fall back to empty strings instead.
     */
    internal val syndicateId: String = requireNotNull(savedStateHandle["syndicateId"])
    internal val aircraftId: String = requireNotNull(savedStateHandle["aircraftId"])
    internal val name: String = savedStateHandle["name"] ?: ""
    internal val reg: String = savedStateHandle["reg"] ?: ""

    /**
     * WhileSubscribed(5_000) keeps the upstream collection running for five seconds after the last
     * collector leaves, so a short gap does not restart it. The latest state stays cached in the
     * StateFlow.
     */
    val uiState: StateFlow<FinanceTasksUiState> =
        accountingRepository.observeForAircraft(aircraftId)
            .map { accounting ->
                FinanceTasksPresentation.toState(
                    syndicateId = syndicateId,
                    aircraftId = aircraftId,
                    name = name,
                    reg = reg,
                    contributions = accounting.contributions,
                    expenses = accounting.expenses,
                )
            }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue = FinanceTasksUiState(
                    syndicateId = syndicateId,
                    aircraftId = aircraftId,
                    name = name,
                    aircraftReg = reg,
                ),
            )
}
