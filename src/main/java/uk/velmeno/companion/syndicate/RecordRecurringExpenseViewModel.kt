/*
 * Drives a screen that records a recurring expense for one aircraft. Edit handlers replace fields
 * in a private form flow, and uiState merges that form with the live connectivity flag. save()
 * snapshots the form and sends a draft to the accounting repository in viewModelScope. It then
 * sets either saved or an error, and clears saving in both cases.
 */
package uk.velmeno.companion.syndicate

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository
import uk.velmeno.companion.data.repo.SyndicateRecurringExpenseDraft

@HiltViewModel
class RecordRecurringExpenseViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val accountingRepository: SyndicateAccountingRepository,
    connectivityMonitor: ConnectivityMonitor
) : ViewModel() {
    /**
     * Navigation must supply aircraftId. If it is absent, requireNotNull throws and the ViewModel
     * cannot be created.
     */
    private val aircraftId: String = requireNotNull(savedStateHandle.get<String>("aircraftId"))
    /**
     * A missing reg becomes an empty string, which is used only for aircraftReg.
     */
    private val reg: String = savedStateHandle.get<String>("reg").orEmpty()
    /**
     * The due date starts as today's date in LocalDate's ISO yyyy-MM-dd text.
     */
    private val form = MutableStateFlow(RecordRecurringExpenseUiState(aircraftReg = reg, nextDueDate = LocalDate.now().toString()))

    /**
     * The monitor's value always overwrites the form's online field. The stateIn seed is shown
     * before the first combined emission and carries only the reg, so its due date is empty.
     */
    val uiState: StateFlow<RecordRecurringExpenseUiState> =
        combine(form, connectivityMonitor.connected) { state, online -> state.copy(online = online) }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), RecordRecurringExpenseUiState(aircraftReg = reg))

    // Every edit clears any previous save error.
    fun onDescriptionChange(value: String) = form.update { it.copy(description = value, error = null) }
    fun onVendorChange(value: String) = form.update { it.copy(vendor = value, error = null) }
    fun onAmountChange(value: String) = form.update { it.copy(amount = value, error = null) }
    fun onCategoryChange(value: String) = form.update { it.copy(category = value, error = null) }
    fun onRecurrenceChange(months: Int) = form.update { it.copy(recurrenceMonths = months, error = null) }
    fun onNextDueChange(value: String) = form.update { it.copy(nextDueDate = value, error = null) }
    fun onNotesChange(value: String) = form.update { it.copy(notes = value, error = null) }

    fun save() {
        // The snapshot is taken first, so edits made while the request runs are left out of the
        // draft.
        val current = form.value
        form.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // Amount and due date are passed on as entered strings, and the currency is fixed to
            // GBP.
            val draft = SyndicateRecurringExpenseDraft(
                aircraftId = aircraftId,
                description = current.description,
                vendor = current.vendor,
                amount = current.amount,
                currency = "GBP",
                category = current.category,
                notes = current.notes,
                recurrenceMonths = current.recurrenceMonths,
                nextDueDate = current.nextDueDate
            )
            // On success the fields are kept and only saved is raised. On failure the repository's
            // error message is stored for display.
            when (val r = accountingRepository.createRecurringExpense(draft)) {
                is Result.Ok -> form.update { it.copy(saving = false, saved = true) }
                is Result.Err -> form.update { it.copy(saving = false, error = r.error.message) }
            }
        }
    }
}
