package uk.velmeno.companion.support

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.billing.BillingCache
import uk.velmeno.companion.data.billing.BillingRepository

/**
 * The billing screen's view model.
 *
 *  • [uiState] composes the cache, the local form edits, the screen-owned transient flags
 *    (refreshing, busy, flash) into one [BillingUiState] via the pure [BillingPresentation].
 *  • External (browser) navigation is a [BillingEvent] the screen receives to launch; the
 *    VM never touches Android navigation.
 *  • [init] performs the initial resync and seeds the picker defaults ONCE from the first
 *    cache it sees that carries a status.
 */
@HiltViewModel
class BillingViewModel @Inject constructor(
    private val billingRepository: BillingRepository,
) : ViewModel() {

    /** One-shot navigation the screen must perform (external browser URLs). */
    private val _events = MutableSharedFlow<BillingEvent>(extraBufferCapacity = 1)
    /**
     * The buffer of one lets tryEmit succeed without suspending. With no collector at the moment
     * of emission, the URL is dropped, not replayed later.
     */
    val events: SharedFlow<BillingEvent> = _events.asSharedFlow()

    // Screen-owned transient state — never persisted, never in the repository.
    private val form = MutableStateFlow(BillingForm())
    private val refreshing = MutableStateFlow(false)
    private val busy = MutableStateFlow(false)
    private val flash = MutableStateFlow<Pair<String?, Boolean>?>(null)

    /** The picker defaults are computed from the FIRST non-null status the cache carries. */
    private var seeded = false

    /**
     * Until a collector subscribes, the value stays Loading, so the Ready-only handlers below
     * return early. Upstream keeps running for 5 s after the last subscriber leaves.
     */
    val uiState: StateFlow<BillingUiState> =
        combine(billingRepository.cache, form, refreshing, busy, flash) { cache, f, ref, b, fl ->
            BillingPresentation.toState(
                cache = cache ?: BillingCache(),
                form = f,
                refreshing = ref,
                busy = b,
                notice = fl?.first,
                noticeIsError = fl?.second == true,
            )
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BillingUiState.Loading)

    init {
        // Seed the picker defaults once from the first real status, then resync.
        viewModelScope.launch {
            // This collects for the view model's lifetime. The seeded flag stops later cache
            // updates from overwriting the user's picker edits.
            billingRepository.cache.collect { cache ->
                if (!seeded && cache?.status != null) {
                    seeded = true
                    form.value = BillingPresentation.defaultForm(cache)
                }
            }
        }
        // The initial sync goes through the same in-flight guard as the manual Refresh.
        onRefresh()
    }

    /** Re-fetch billing data — the screen's manual Refresh and the initial sync. */
    fun onRefresh() {
        if (refreshing.value) return
        viewModelScope.launch {
            refreshing.value = true
            // Failures are swallowed so refreshing always returns to false. A failed refresh shows
            // no error flash.
            runCatching { billingRepository.refresh() }
            refreshing.value = false
        }
    }

    /**
     * Back from the browser after checkout or the portal: re-reads the subscription. The in-flight
     * guard in [onRefresh] folds it into the refresh the screen starts on STARTED.
     */
    fun onResumed() = onRefresh()

    fun onInterval(interval: String) {
        form.value = form.value.copy(interval = interval)
    }

    /** Nudge the slot picker by [delta], clamped to the ready state's min/max slots. */
    fun onSlots(delta: Int) {
        // Slots only move once the combined state is Ready; before that the tap is ignored.
        val ready = uiState.value as? BillingUiState.Ready ?: return
        form.value = form.value.copy(
            aircraftSlots = BillingPresentation.clampSlots(form.value.aircraftSlots + delta, ready.minSlots, ready.maxSlots),
        )
    }

    /** Start checkout — the browser launch is a [BillingEvent] — or surface the error as a flash. */
    fun onCheckout() {
        val ready = uiState.value as? BillingUiState.Ready ?: return
        // The action is ignored while another billing action holds busy.
        if (!ready.canCheckout || ready.busy) return
        viewModelScope.launch {
            busy.value = true
            // The previous message is cleared so a stale error doesn't sit beside the new attempt.
            flash.value = null
            when (
                val outcome = billingRepository.startCheckout(
                    plan = "standard",
                    aircraftSlots = ready.aircraftSlots,
                    interval = ready.interval,
                )
            ) {
                is Result.Ok -> _events.tryEmit(BillingEvent.OpenUrl(outcome.value))
                is Result.Err -> flash.value = outcome.error.message to true
            }
            // Busy is reset after either outcome, re-enabling the actions.
            busy.value = false
        }
    }

    /** Open the billing portal. */
    fun onPortal() {
        val ready = uiState.value as? BillingUiState.Ready ?: return
        if (!ready.canOpenPortal || ready.busy) return
        viewModelScope.launch {
            busy.value = true
            flash.value = null
            when (val outcome = billingRepository.openPortal()) {
                is Result.Ok -> _events.tryEmit(BillingEvent.OpenUrl(outcome.value))
                is Result.Err -> flash.value = outcome.error.message to true
            }
            busy.value = false
        }
    }

    /** Monthly→annual switch (no browser hop); the result is a flash, not an event. */
    fun onSwitchToAnnual() {
        val ready = uiState.value as? BillingUiState.Ready ?: return
        if (!ready.canSwitchToAnnual || ready.busy) return
        viewModelScope.launch {
            busy.value = true
            flash.value = null
            when (val outcome = billingRepository.switchToAnnual()) {
                // A success message is shown as a normal (non-error) flash line.
                is Result.Ok -> flash.value = outcome.value to false
                is Result.Err -> flash.value = outcome.error.message to true
            }
            busy.value = false
        }
    }
}
