/*
 * Builds the finance hub screen state by merging four repository streams into one StateFlow. Each
 * emission resolves which aircraft and syndicate to record against, turns the ledger snapshot into
 * ledger display state, picks a header title from the cached subscription status, and sets a
 * blocking message when no aircraft id is available. The flow starts as a loading placeholder and
 * stays active for five seconds after the last collector leaves.
 */
package uk.velmeno.companion.syndicate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.local.dao.SyndicateWithMembers
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.repo.BusinessLedgerRepository
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.SyndicateRepository

@HiltViewModel
class SchoolAccountsHubViewModel @Inject constructor(
    businessLedgerRepository: BusinessLedgerRepository,
    fleetRepository: FleetRepository,
    syndicateRepository: SyndicateRepository,
    billingRepository: BillingRepository,
) : ViewModel() {

    /**
     * combine emits only after all four sources have emitted at least once, so collectors see the
     * loading initial value until then; after that, a change in any one source rebuilds the whole
     * state.
     */
    val uiState: StateFlow<SchoolAccountsHubUiState> = combine(
        businessLedgerRepository.observe(),
        fleetRepository.observeFleet(),
        syndicateRepository.observeSyndicates(),
        billingRepository.cache,
    ) { snapshot, fleet, syndicates, cache ->
        val context = resolveCaptureContext(syndicates, fleet)
        val ledgerState = SyndicateLedgerPresentation.toState(
            syndicateName = context.syndicateName,
            aircraftReg = context.reg,
            snapshot = snapshot,
        )
        // The billing cache may be null, in which case a null status is passed to both plan
        // checks.
        val sub = cache?.status
        // School is checked before club, so a status that matches both gets the school title.
        val title = when {
            PlanFeatures.isFlightSchoolSubscription(sub) -> "School accounts"
            PlanFeatures.isClubSubscription(sub) -> "Club finance"
            else -> "Syndicate finance"
        }
        // The blocking message is empty exactly when captureReady holds, that is, when the
        // resolved aircraft id is non-blank.
        SchoolAccountsHubUiState(
            hubTitle = title,
            hubSubtitle = "Synced from your workspace. Record payments and expenses on this device.",
            ledger = ledgerState,
            capture = context,
            captureBlockedMessage = if (context.captureReady) "" else
                "Add an aircraft to your register (or sync when online) before recording payments and expenses here.",
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        SchoolAccountsHubUiState(
            ledger = SyndicateLedgerUiState(loading = true),
        ),
    )

    // Prefers the first syndicate's own aircraft, falling back to the first aircraft in the fleet.
    private fun resolveCaptureContext(
        syndicates: List<SyndicateWithMembers>,
        fleet: List<AircraftEntity>,
    ): SchoolAccountsCaptureContext {
        // Only the first syndicate is considered; any others in the list are ignored.
        val syndicate = syndicates.firstOrNull()
        if (syndicate != null) {
            // If the syndicate's aircraft is not in the fleet, the first fleet aircraft is used
            // instead, so id and reg may describe a different aircraft; an empty fleet leaves
            // aircraft null.
            val aircraft = fleet.firstOrNull { it.id == syndicate.syndicate.aircraftId }
                ?: fleet.firstOrNull()
            // With no aircraft found or a blank id, aircraftId falls back to the syndicate's
            // stored id, so capture can be ready with an empty fleet while reg stays empty.
            return SchoolAccountsCaptureContext(
                aircraftId = aircraft?.id?.takeIf { it.isNotBlank() } ?: syndicate.syndicate.aircraftId,
                reg = aircraft?.reg ?: "",
                syndicateId = syndicate.syndicate.id,
                syndicateName = syndicate.syndicate.name.ifBlank { "School group" },
            )
        }
        // With no syndicates and an empty fleet, the aircraft id is blank, so captureReady is
        // false and the hub shows the blocking message.
        val aircraft = fleet.firstOrNull()
        return SchoolAccountsCaptureContext(
            aircraftId = aircraft?.id ?: "",
            reg = aircraft?.reg ?: "",
            syndicateId = "",
            syndicateName = "School workspace",
        )
    }
}
