/*
 * Reads the syndicate and aircraft identifiers from navigation arguments and merges five
 * repository streams into one screen state. Whenever any stream emits, the latest values of all
 * five go, with the identifiers, to SyndicateAccountsPresentation.toState. The result is exposed
 * as a StateFlow held in the view model scope.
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

import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.LogbookRepository
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository
import uk.velmeno.companion.data.repo.SyndicateRepository

/** Drives the syndicate accounting screen. */
@HiltViewModel
class SyndicateAccountsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    syndicateRepository: SyndicateRepository,
    peopleRepository: PeopleRepository,
    fleetRepository: FleetRepository,
    logbookRepository: LogbookRepository,
    accountingRepository: SyndicateAccountingRepository,
) : ViewModel() {

    /**
     * requireNotNull throws at construction if either id argument is absent.
     */
    private val syndicateId: String = requireNotNull(savedStateHandle["syndicateId"])
    private val aircraftId: String = requireNotNull(savedStateHandle["aircraftId"])
    private val name: String = savedStateHandle["name"] ?: ""
    private val reg: String = savedStateHandle["reg"] ?: ""

    /**
     * These fields must stay declared above this line, because property initializers run top to
     * bottom and aircraftId is read here. combine emits only after all five flows have emitted
     * once, so until then subscribers see the initial loading state with the known identifiers.
     * Collection stops five seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<SyndicateAccountsUiState> = combine(
        syndicateRepository.observeSyndicates(),
        peopleRepository.observePilots(),
        fleetRepository.observeFleet(),
        logbookRepository.observeFlights(),
        accountingRepository.observeForAircraft(aircraftId),
    ) { syndicates, people, fleet, flights, acct ->
        SyndicateAccountsPresentation.toState(
            syndicateId, aircraftId, name, reg,
            syndicates, people, fleet, flights, acct.contributions, acct.expenses,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SyndicateAccountsUiState(syndicateId = syndicateId, aircraftId = aircraftId, name = name, aircraftReg = reg))
}
