/*
 * Builds the session-wide state the app shell observes: the signed-in session, a background lock,
 * a splash gate that survives process recreation, a pending push destination and one combined UI
 * state for the shell chrome. The constructor's init restores the stored session before computing
 * the initial lock and then starts either the splash sequence or a plain identity load. Both paths
 * end in loadIdentity, which refreshes brand, billing and, when signed in, workspace data. The
 * repositories' flows feed shellState, so those refreshes reach the UI through it rather than
 * through return values.
 */
package uk.velmeno.companion.shell

import android.content.Intent
import android.os.SystemClock
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import uk.velmeno.companion.core.common.OfflineBannerCopy
import uk.velmeno.companion.core.common.SplashTiming
import uk.velmeno.companion.data.auth.AuthRepository
import uk.velmeno.companion.data.auth.AuthSession
import uk.velmeno.companion.data.billing.BillingRepository
import uk.velmeno.companion.data.billing.PlanFeatures
import uk.velmeno.companion.data.billing.TenancyCopy
import uk.velmeno.companion.data.billing.UpgradeBannerDismissal
import uk.velmeno.companion.data.brand.BrandRepository
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.repo.SettingsRepository
import uk.velmeno.companion.data.repo.SupportRepository
import uk.velmeno.companion.data.sync.SyncProgress
import uk.velmeno.companion.data.workspace.WorkspaceRepository
import uk.velmeno.companion.push.CompanionPushNavigation
import uk.velmeno.companion.push.CompanionPushNavigation.PushDestination

/**
 * Session-level state for the app shell (splash gate, background lock, push deep-link navigation).
 */
@HiltViewModel
class SessionViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val authRepository: AuthRepository,
    private val brandRepository: BrandRepository,
    private val workspaceRepository: WorkspaceRepository,
    private val billingRepository: BillingRepository,
    private val upgradeBannerDismissal: UpgradeBannerDismissal,
    private val syncProgress: SyncProgress,
    private val settingsRepository: SettingsRepository,
    supportRepository: SupportRepository,
    connectivityMonitor: ConnectivityMonitor,
) : ViewModel() {
    val session: StateFlow<AuthSession?> = authRepository.session

    /**
     * True means the UI should show the lock screen; set by init, offline-only sessions and
     * backgrounding, cleared only by onUnlocked and signOut.
     */
    private val _locked = MutableStateFlow(false)
    val locked: StateFlow<Boolean> = _locked.asStateFlow()

    /**
     * Read from SavedStateHandle so a recreated view model skips the splash hold once it has
     * finished.
     */
    private val _splashDone = MutableStateFlow(savedStateHandle.get<Boolean>(KEY_SPLASH_DONE) == true)
    val splashDone: StateFlow<Boolean> = _splashDone.asStateFlow()

    /**
     * Holds at most one destination; a newer intent with a destination replaces an unconsumed one
     * until consumePendingPushDestination clears it.
     */
    private val _pendingPushDestination = MutableStateFlow<PushDestination?>(null)
    val pendingPushDestination: StateFlow<PushDestination?> = _pendingPushDestination.asStateFlow()

    /**
     * The inner combines pack eight sources into a Triple and a ShellChrome, so the outer combine
     * takes five flows; any source emitting rebuilds the whole state.
     */
    val shellState: StateFlow<AppShellUiState> = combine(
        combine(
            authRepository.session,
            connectivityMonitor.connected,
            supportRepository.observeOutboxCount(),
        ) { session, online, outboxCount -> Triple(session, online, outboxCount) },
        combine(
            brandRepository.name,
            brandRepository.version,
            workspaceRepository.name,
            billingRepository.cache,
            upgradeBannerDismissal.dismissedTenants,
        ) { brandName, version, workspaceName, billing, dismissedUpgradeBanners ->
            ShellChrome(
                brandName = brandName,
                appVersion = version,
                workspaceName = workspaceName,
                billing = billing,
                dismissedUpgradeBannerTenants = dismissedUpgradeBanners,
            )
        },
        syncProgress.refreshing,
        syncProgress.lastSyncError,
        settingsRepository.observeSettings(),
    ) { sessionAndNetwork, chrome, refreshing, lastSyncError, settings ->
        val (session, online, outboxCount) = sessionAndNetwork
        val logbookOnly = PlanFeatures.isLogbookOnly(chrome.billing.status, chrome.billing.userRole)
        // A null status gives null == false, which is false, so missing billing data never counts
        // as read-only.
        val readOnly = chrome.billing.status?.canWrite == false
        // Without a session or tenant id this is false; the upgrade banner then stays hidden
        // anyway through its own tenant check.
        val upgradeDismissed = session?.tenantId?.let { tenant ->
            tenant in chrome.dismissedUpgradeBannerTenants
        } ?: false
        AppShellUiState(
            brandName = chrome.brandName,
            appVersion = chrome.appVersion,
            workspaceName = chrome.workspaceName,
            email = session?.email,
            online = online,
            outboxCount = outboxCount,
            bannerText = when {
                // Offline-only sessions override the generic copy: online means the user can sign
                // in to sync, otherwise the cache is all there is.
                session?.offlineOnly == true && online ->
                    "Cached workspace · sign in to sync"
                session?.offlineOnly == true ->
                    "Cached workspace · offline"
                else ->
                    OfflineBannerCopy.text(isOnline = online, outboxCount = outboxCount)
            },
            logbookOnly = logbookOnly,
            canAddCrew = PlanFeatures.canAddCrew(chrome.billing.status),
            canAddAircraft = PlanFeatures.canAddAircraft(chrome.billing.status),
            subscriptionBanner = when {
                // The subscription banner shows only when writing is blocked and the plan is not
                // "exempt".
                !readOnly -> null
                chrome.billing.status?.plan == "exempt" -> null
                else -> "Subscription required. Open billing to subscribe."
            },
            upgradeBanner = when {
                // Checks run in order, and the first match hides the banner; it shows only for a
                // known status, a tenant, a logbook-only plan and no dismissal for that tenant.
                chrome.billing.status == null -> null
                session?.tenantId == null -> null
                !logbookOnly -> null
                upgradeDismissed -> null
                else -> "Pilot logbook plan. Upgrade for the aircraft register."
            },
            syncErrorBanner = lastSyncError,
            refreshing = refreshing,
            offlineOnly = session?.offlineOnly == true,
            tenancy = TenancyCopy.labels(chrome.billing.status, logbookOnly),
            showInstruction = TenancyCopy.showInstruction(chrome.billing.status, logbookOnly),
            billing = chrome.billing.status,
            canUseSafetyManagement = PlanFeatures.hasSafetyManagement(
                chrome.billing.status,
                settings?.safetyManagementEnabled == true,
            ),
            showSchoolStudentRosterShortcuts = PlanFeatures.showSchoolStudentRosterShortcuts(
                chrome.billing.status,
            ),
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = AppShellUiState(
            brandName = brandRepository.name.value,
            appVersion = brandRepository.version.value,
            workspaceName = workspaceRepository.name.value,
            online = connectivityMonitor.isOnline(),
        ),
    )

    /**
     * The stateIn initial value above is read when shellState is created, before these steps run.
     */
    init {
        // restore runs before the session value is read below, so a stored session starts the app
        // locked.
        authRepository.restore()
        authRepository.reconcilePersistedSession()
        // Start locked whenever a session already exists.
        _locked.value = authRepository.session.value != null

        // Keeps collecting for the view model's lifetime; any emitted offline-only session
        // relocks, even after onUnlocked.
        viewModelScope.launch {
            authRepository.session.collect { session ->
                if (session?.offlineOnly == true) {
                    _locked.value = true
                }
            }
        }

        // After recreation the splash has already been shown, so only the data refresh runs, with
        // no hold or timeout.
        if (_splashDone.value) {
            viewModelScope.launch { loadIdentity() }
        } else {
            viewModelScope.launch { runSplashSequence() }
        }
    }

    /**
     * Loading is capped at 2,500 ms; SplashTiming.remainingHoldMs then gets the time actually
     * spent, so the total hold depends on how long loading took.
     */
    private suspend fun runSplashSequence() {
        val start = SystemClock.elapsedRealtime()
        withTimeoutOrNull(2_500) { loadIdentity() }
        val elapsed = SystemClock.elapsedRealtime() - start
        delay(SplashTiming.remainingHoldMs(elapsed))
        // Saved before the flag flips, so a recreation after this point restores splashDone as
        // true.
        savedStateHandle[KEY_SPLASH_DONE] = true
        _splashDone.value = true
    }

    /**
     * Signed-in users get three refreshes in parallel; signed-out users refresh only brand then
     * billing, one after the other, and the workspace is left alone.
     */
    private suspend fun loadIdentity() {
        if (authRepository.session.value != null) {
            refreshIdentity()
            return
        }
        runCatching { brandRepository.refresh() }
        runCatching { billingRepository.refresh() }
    }

    fun onUnlocked() {
        _locked.value = false
    }

    /**
     * Locks only with a session, so a signed-out user is never sent to the lock screen.
     */
    fun onBackgrounded() {
        if (authRepository.session.value != null) {
            _locked.value = true
        }
    }

    /**
     * Intents without a recognised destination leave any pending one untouched rather than
     * clearing it.
     */
    fun handleLaunchIntent(intent: Intent?) {
        val destination = CompanionPushNavigation.pushDestinationFromIntent(intent)
        if (destination != null) {
            _pendingPushDestination.value = destination
        }
    }

    fun consumePendingPushDestination() {
        _pendingPushDestination.value = null
    }

    /**
     * The lock is cleared only after signOut returns; if it throws, the lock stays as it was.
     */
    fun signOut() {
        viewModelScope.launch {
            authRepository.signOut()
            _locked.value = false
        }
    }

    fun reconcilePersistedSession() {
        authRepository.reconcilePersistedSession()
    }

    /** Refreshes the workspace from the server unless a sync is already running. */
    fun onRefresh() {
        // Skips the call while a sync is flagged as running; failures of refreshFromServer are
        // swallowed.
        if (syncProgress.refreshing.value) return
        viewModelScope.launch {
            runCatching { workspaceRepository.refreshFromServer() }
        }
    }

    fun dismissUpgradeBanner() {
        // Without a session tenant there is nothing to key the dismissal on, so the call does
        // nothing.
        val tenantId = authRepository.session.value?.tenantId ?: return
        upgradeBannerDismissal.dismiss(tenantId)
    }

    private suspend fun refreshIdentity() {
        // coroutineScope suspends until all three children finish, and runCatching in each keeps
        // one failed refresh from cancelling the other two.
        coroutineScope {
            launch { runCatching { brandRepository.refresh() } }
            launch { runCatching { workspaceRepository.refresh() } }
            launch { runCatching { billingRepository.refresh() } }
        }
    }

    private companion object {
        /**
         * Key under which the splash completion flag lives in SavedStateHandle.
         */
        const val KEY_SPLASH_DONE = "splash_done"
    }
}
