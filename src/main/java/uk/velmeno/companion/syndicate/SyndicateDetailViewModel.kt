/*
 * Builds the syndicate detail screen state from the aircraft id, name and registration passed in
 * as navigation arguments. It combines the syndicate list flow with this aircraft's accounting
 * flow and rebuilds the whole state whenever either one emits, although the syndicate list value
 * itself is ignored. Expense amounts are parsed to pence, summed and formatted again. The result
 * is shared as a StateFlow that stays active for five seconds after the last collector leaves.
 */
package uk.velmeno.companion.syndicate

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository
import uk.velmeno.companion.data.repo.SyndicateRepository

@HiltViewModel
class SyndicateDetailViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    syndicateRepository: SyndicateRepository,
    accountingRepository: SyndicateAccountingRepository,
) : ViewModel() {

    /**
     * A missing aircraftId throws when the view model is constructed, while name and reg fall back
     * to empty strings.
     */
    private val aircraftId: String = requireNotNull(savedStateHandle.get<String>("aircraftId"))
    private val name: String = savedStateHandle["name"] ?: ""
    private val reg: String = savedStateHandle["reg"] ?: ""

    /**
     * Until the first combined emission, collectors see the loading default carrying only the
     * navigation arguments.
     */
    val uiState: StateFlow<SyndicateDetailUiState> =
        combine(
            syndicateRepository.observeSyndicates(),
            accountingRepository.observeForAircraft(aircraftId),
        ) { _, acct ->
            val expensePence = acct.expenses.sumOf { MoneyFormatter.parseToPence(it.amount) }
            // An empty expense list shows a dash rather than a formatted zero total.
            SyndicateDetailUiState(
                loading = false,
                aircraftId = aircraftId,
                name = name,
                aircraftReg = reg,
                incomeCount = acct.contributions.size,
                expenseCount = acct.expenses.size,
                totalExpensesLabel =
                if (acct.expenses.isEmpty()) "—" else MoneyFormatter.formatPence(expensePence),
                expenses =
                acct.expenses.map {
                    // Each amount goes through pence and back, so every label comes out in
                    // MoneyFormatter's format. A blank description becomes "Expense", spentAt
                    // keeps only its first ten characters, and any non-blank linked receipt id
                    // sets hasReceipt.
                    SyndicateExpenseUi(
                        id = it.id,
                        description = it.description.ifBlank { "Expense" },
                        vendor = it.vendor,
                        amountLabel = MoneyFormatter.formatPence(MoneyFormatter.parseToPence(it.amount)),
                        spentAt = it.spentAt.take(10),
                        hasReceipt = !it.linkedReceiptId.isNullOrBlank(),
                    )
                },
            )
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5_000),
                initialValue =
                SyndicateDetailUiState(
                    aircraftId = aircraftId,
                    name = name,
                    aircraftReg = reg,
                ),
            )
}
