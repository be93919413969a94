/*
 * Builds the hub screen's state and handles its manual sync request. Five repository flows are
 * merged into a HubInputs value, which is then combined with the background refresh flag and a
 * local syncing flag to produce one MobileWorkspaceHubUiState. Billing status and role decide the
 * logbook-only mode and the tenancy labels. onSyncNow writes the local flag, and that change flows
 * back into uiState.
 */
package uk.velmeno.companion.resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.auth.AuthSession
import uk.velmeno.companion.data.billing.BillingCache
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.billing.TenancyCopy
import uk.velmeno.companion.data.repo.FleetRepository
import uk.velmeno.companion.data.repo.SupportRepository
import uk.velmeno.companion.data.sync.SyncProgress
import uk.velmeno.companion.data.workspace.WorkspaceRepository

@HiltViewModel
class MobileWorkspaceHubViewModel @Inject constructor(
    authRepository: AuthRepository,
    workspaceRepository: WorkspaceRepository,
    billingRepository: BillingRepository,
    fleetRepository: FleetRepository,
    private val supportRepository: SupportRepository,
    private val syncProgress: SyncProgress,
) : ViewModel() {

    /** Per-tap in-flight flag for the explicit "Sync now" action. */
    private val syncing = MutableStateFlow(false)

    /**
     * The typed combine overloads accept at most five flows, so the sources are split across two
     * levels. WhileSubscribed(5_000) keeps the upstream collected for five seconds after the last
     * collector leaves, so a quick resubscribe such as a rotation reuses it. Until the first
     * emission, collectors see the default state.
     */
    val uiState: StateFlow<MobileWorkspaceHubUiState> = combine(
        combine(
            authRepository.session,
            workspaceRepository.name,
            billingRepository.cache,
            fleetRepository.observeFleet(),
            supportRepository.observeOutboxCount(),
        ) { session, workspaceName, billing, fleet, outboxCount ->
            HubInputs(session, workspaceName, billing ?: BillingCache(), fleet.size, outboxCount)
        },
        syncProgress.refreshing,
        syncing,
    ) { inputs, refreshing, syncingNow ->
        val session = inputs.session
        // Billing is never null here, because a missing cache was replaced with a default
        // BillingCache in the inner combine.
        val billing = inputs.billing
        // Both the visible mode and the label choice below depend on this one flag, so they always
        // agree.
        val logbookOnly = PlanFeatures.isLogbookOnly(billing.status, billing.userRole)
        // The tagline, register label, tab and activity title all come from this one labels
        // result.
        val labels = TenancyCopy.labels(billing.status, logbookOnly)
        // A blank local part or no session falls back to "Pilot". A null session also gives
        // online true.
        MobileWorkspaceHubUiState(
            loading = session == null,
            greetingName = session?.email?.substringBefore('@')?.trim().orEmpty()
                .ifBlank { "Pilot" },
            workspaceName = inputs.workspaceName,
            tagline = labels.productTagline,
            openRegisterLabel = labels.openRegisterLabel,
            logbookOnly = logbookOnly,
            aircraftCount = inputs.aircraftCount,
            outboxCount = inputs.outboxCount,
            // False only for a cached offline-only session.
            online = session?.offlineOnly != true,
            syncing = refreshing || syncingNow,
            syndicatesTab = labels.syndicatesTab,
            groupActivityTitle = labels.groupActivityTitle,
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = MobileWorkspaceHubUiState(),
    )

    /**
     * Manual sync request; ignored while one is already in flight.
     */
    fun onSyncNow() {
        if (syncing.value) return
        viewModelScope.launch {
            // Setting the flag makes uiState.syncing true through the outer combine, even while
            // background refresh is idle.
            syncing.value = true
            try {
                supportRepository.requestSyncNow()
            } catch (_: Throwable) {
                // Failures are ignored; the tap never crashes the host.
            } finally {
                // Runs on success, on a thrown failure and on cancellation, so syncing never
                // stays stuck on after a tap.
                syncing.value = false
            }
        }
    }

    /**
     * Packs the five inner values so the outer combine receives them as a single value.
     */
    private data class HubInputs(
        val session: AuthSession?,
        val workspaceName: String,
        val billing: BillingCache,
        val aircraftCount: Int,
        val outboxCount: Int,
    )
}
