/*
 * Drives the screen that records one member's income contribution for an aircraft. User edits go
 * into a private form flow, which is combined with connectivity, syndicates and pilots to give
 * uiState with member options, a resolved signatory and the online flag. save() sends a snapshot
 * of uiState to the accounting repository and writes the outcome back into form.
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
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository
import uk.velmeno.companion.data.repo.SyndicateIncomeDraft
import uk.velmeno.companion.data.repo.SyndicateRepository

@HiltViewModel
class RecordSyndicateIncomeViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val accountingRepository: SyndicateAccountingRepository,
    syndicateRepository: SyndicateRepository,
    peopleRepository: PeopleRepository,
    connectivityMonitor: ConnectivityMonitor,
) : ViewModel() {

    /**
     * Navigation must supply aircraftId; checkNotNull throws IllegalStateException at construction
     * if it is absent.
     */
    private val aircraftId: String = checkNotNull(savedStateHandle["aircraftId"])
    /**
     * A missing reg or syndicateId falls back to an empty string instead of failing.
     */
    private val reg: String = savedStateHandle["reg"] ?: ""
    private val syndicateId: String = savedStateHandle["syndicateId"] ?: ""
    /**
     * Only user edits and save status live here; members and online are recomputed in uiState on
     * every emission.
     */
    private val form = MutableStateFlow(RecordSyndicateIncomeUiState(aircraftReg = reg))

    /**
     * Picks the first syndicate whose id or aircraftId matches; with no match, the member options
     * are empty. WhileSubscribed(5_000) keeps the upstream flows running for five seconds after
     * the last collector stops.
     */
    val uiState: StateFlow<RecordSyndicateIncomeUiState> = combine(
        form,
        connectivityMonitor.connected,
        syndicateRepository.observeSyndicates(),
        peopleRepository.observePilots(),
    ) { state, connected, syndicates, pilots ->
        val syndicate = syndicates.firstOrNull { it.syndicate.id == syndicateId || it.syndicate.aircraftId == aircraftId }
        // Names come from SyndicatePresentation.pilotName against the pilot list, and distinctBy
        // keeps one option per pilotId.
        val options = syndicate?.members?.map { IncomeMemberOption(it.pilotId, SyndicatePresentation.pilotName(it.pilotId, pilots)) }
            ?.distinctBy { it.pilotId }
            ?: emptyList()
        // Example: options [A] with no selection gives A; options [A, B] with selection C keeps C
        // unchanged.
        state.copy(
            members = options,
            // Keep a valid selection; otherwise preselect the only member, if there is just one
            signatoryId = state.signatoryId.takeIf { it in options.map(IncomeMemberOption::pilotId) }
                ?: if (options.size == 1) options.first().pilotId else state.signatoryId,
            online = connected,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), RecordSyndicateIncomeUiState(aircraftReg = reg))

    /**
     * Each setter edits form only, and uiState recomputes through combine.
     */
    fun onSignatorySelected(pilotId: String) = form.update { it.copy(signatoryId = pilotId) }
    fun onContributionTypeChange(value: String) = form.update { it.copy(contributionType = value) }
    fun onAmountChange(value: String) = form.update { it.copy(amount = value) }
    fun onReceivedAtChange(value: String) = form.update { it.copy(receivedAt = value) }
    fun onNotesChange(value: String) = form.update { it.copy(notes = value) }

    fun save() {
        // Reads uiState rather than form so an auto-selected signatory is included in the draft.
        val current = uiState.value
        // Marks saving and clears any previous error before the request starts.
        form.update { it.copy(saving = true, error = null) }
        viewModelScope.launch {
            // Amount and date are sent as typed strings with the currency fixed to GBP; success
            // sets saved, and failure stores the error message.
            when (
                val result = accountingRepository.createContribution(
                    SyndicateIncomeDraft(
                        aircraftId = aircraftId,
                        signatoryId = current.signatoryId,
                        contributionType = current.contributionType,
                        amount = current.amount,
                        currency = "GBP",
                        receivedAt = current.receivedAt,
                        notes = current.notes,
                    ),
                )
            ) {
                is Result.Ok -> form.update { it.copy(saving = false, saved = true) }
                is Result.Err -> form.update { it.copy(saving = false, error = result.error.message) }
            }
        }
    }
}
