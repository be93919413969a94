/*
 * Gathers edits to a partner expense form into one mutable state, exposes it merged with live
 * connectivity, and on save turns a snapshot of the form into a draft for the accounting
 * repository. The setters and save all write only to the private form flow, and the screen reads
 * only the combined flow. A save marks the form as saving, runs the repository call in the view
 * model's scope, then records either saved or the failure message. The submission guard and the
 * saving flag together keep a second save from starting while one is running.
 */
package uk.velmeno.companion.syndicate

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.core.common.SubmissionGuard
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository
import uk.velmeno.companion.data.repo.SyndicateExpenseDraft

// View model for the "Record a partner expense" screen. Every field edit clears the
// current error, and [save] is `Result<…>`-driven.
@HiltViewModel
class RecordSyndicateExpenseViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val accountingRepository: SyndicateAccountingRepository,
    connectivityMonitor: ConnectivityMonitor,
) : ViewModel() {

    // Route args. The nav graph always supplies `aircraftId`; `reg` is the registration
    // shown in the top bar.
    private val aircraftId: String = requireNotNull(savedStateHandle.get<String>("aircraftId"))
    /**
     * A missing registration leaves the top bar text empty rather than failing, unlike the
     * aircraft id.
     */
    private val reg: String = savedStateHandle["reg"] ?: ""

    /**
     * Holds the user's edits only; its own online value is never read, because uiState overwrites
     * it with the monitor's value.
     */
    private val form = MutableStateFlow(RecordSyndicateExpenseUiState(aircraftReg = reg))
    // Re-entry guard for [save]: rapid double-taps of Save must not create two
    // expenses.
    private val submissionGuard = SubmissionGuard()

    /**
     * Collection upstream stops five seconds after the last subscriber leaves, but edits survive
     * because they live in form, not here.
     */
    val uiState: StateFlow<RecordSyndicateExpenseUiState> =
        combine(
            form,
            connectivityMonitor.connected,
        ) { state, online ->
            state.copy(online = online)
        }.stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            RecordSyndicateExpenseUiState(aircraftReg = reg),
        )

    fun onDescriptionChange(value: String) {
        form.update { it.copy(description = value, error = null) }
    }

    fun onVendorChange(value: String) {
        form.update { it.copy(vendor = value, error = null) }
    }

    fun onAmountChange(value: String) {
        form.update { it.copy(amount = value, error = null) }
    }

    fun onSpentAtChange(value: String) {
        form.update { it.copy(spentAt = value, error = null) }
    }

    fun onCategoryChange(value: String) {
        form.update { it.copy(category = value, error = null) }
    }

    fun onNotesChange(value: String) {
        form.update { it.copy(notes = value, error = null) }
    }

    fun onReceiptPicked(uri: String) {
        form.update { it.copy(receiptUri = uri, error = null) }
    }

    fun onReceiptRemoved() {
        form.update { it.copy(receiptUri = null, error = null) }
    }

    /**
     * Save may be called repeatedly; every early return must release the guard it acquired, or all
     * later saves are blocked.
     */
    fun save() {
        if (!submissionGuard.tryBegin()) return
        // Snapshot taken before launching, so edits made while the request is running are not
        // sent.
        val current = form.value
        if (current.saving) {
            submissionGuard.end()
            return
        }
        form.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            try {
                // Amount and date go as the entered text without parsing here, and the currency is
                // always GBP.
                val draft = SyndicateExpenseDraft(
                    aircraftId = aircraftId,
                    description = current.description,
                    vendor = current.vendor,
                    amount = current.amount,
                    currency = "GBP",
                    spentAt = current.spentAt,
                    category = current.category,
                    notes = current.notes,
                    receiptPhotoUri = current.receiptUri,
                )
                // On failure the form keeps the user's input, so saving again resends the same
                // values plus any edits made since.
                when (val result = accountingRepository.createExpense(draft)) {
                    is Result.Ok -> form.update { it.copy(saving = false, saved = true) }
                    is Result.Err -> form.update { it.copy(saving = false, error = result.error.message) }
                }
            } finally {
                // Runs on cancellation or exception too, so the guard is always freed for the next
                // save.
                submissionGuard.end()
            }
        }
    }
}
