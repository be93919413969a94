package uk.velmeno.companion.syndicate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.billing.TenancyCopy
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.LogbookRepository
import uk.velmeno.companion.data.repo.PeopleRepository
import uk.velmeno.companion.data.repo.SyndicateAccountingRepository
import uk.velmeno.companion.data.repo.SyndicateRepository

/**
 * Drives the syndicate route: syndicates, pilots, fleet and flights are mapped
 * through [SyndicatePresentation], enriched with the personal summary and
 * combined with the tenancy labels and accounting-hub flag from the billing cache.
 */
@HiltViewModel
class SyndicateViewModel @Inject constructor(
    syndicateRepository: SyndicateRepository,
    peopleRepository: PeopleRepository,
    fleetRepository: FleetRepository,
    logbookRepository: LogbookRepository,
    accountingRepository: SyndicateAccountingRepository,
    authRepository: AuthRepository,
    billingRepository: BillingRepository,
) : ViewModel() {

    /**
     * `combine` emits whenever any upstream flow emits, always using the
     * latest value of each. The route flags (`showSyndicateAccountingHub`,
     * tenancy copy) are derived from the billing cache.
     */
    val uiState: StateFlow<SyndicateRouteUiState> = combine(
        combine(
            syndicateRepository.observeSyndicates(),
            peopleRepository.observePilots(),
            fleetRepository.observeFleet(),
            logbookRepository.observeFlights(),
        ) { groups, pilots, aircraft, flights ->
            SyndicateScreenInputs(groups, pilots, aircraft, flights)
        },
        authRepository.session,
        accountingRepository.observeAll(),
        billingRepository.cache,
    ) { inputs, session, snapshot, cache ->
        val tenancyLogbookOnly = PlanFeatures.isLogbookOnly(cache?.status, cache?.userRole.orEmpty())
        // Computed once and fed to both the labels and the accounting-hub flag, so the two always
        // agree for the same status and role.
        val labels = TenancyCopy.labels(cache?.status, tenancyLogbookOnly)

        // The four repository flows are bundled by the inner combine first, because the typed
        // combine overloads take at most five flows.
        val base = SyndicatePresentation.toState(
            groups = inputs.groups,
            pilots = inputs.pilots,
            aircraft = inputs.aircraft,
            flights = inputs.flights,
        )
        // Only Ready states carry the personal summary; other states pass through.
        val presented = if (base is SyndicateUiState.Ready) {
            // Rebuilt on every upstream emission, including session or accounting-snapshot
            // changes. Copy keeps the other Ready fields unchanged.
            base.copy(
                personalSummary = SyndicatePersonalSummaryPresentation.build(
                    session = session,
                    groups = inputs.groups,
                    pilots = inputs.pilots,
                    aircraft = inputs.aircraft,
                    flights = inputs.flights,
                    accounting = snapshot,
                ),
            )
        } else {
            // Non-Ready states skip the summary, so session and snapshot changes leave them as
            // they are.
            base
        }

        // combine emits only after every upstream has emitted once. Until then the default
        // SyndicateRouteUiState() is shown. Eagerly keeps collecting until viewModelScope is
        // cleared.
        SyndicateRouteUiState(
            content = presented,
            labels = labels,
            showAccountingHub = PlanFeatures.showSyndicateAccountingHub(
                cache?.status,
                tenancyLogbookOnly,
            ),
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        SyndicateRouteUiState(),
    )
}
