/*
 * Shows a subscription screen in Compose and keeps it in step with BillingViewModel.
 * BillingRouteScreen collects the view model's uiState. While the screen is started it calls
 * refreshBilling and runs collectBillingEvents, and it calls onResumed on every resume. It then
 * hands the state and the view-model callbacks to the stateless BillingScreen. BillingScreen shows
 * LoadingState, or a pull-to-refresh list with the current-plan card, one of three owner/billing
 * branches, and an optional notice. A single busy flag disables every action button while any
 * request is running.
 */
package uk.velmeno.companion.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/** Stateful billing route wired to [BillingViewModel] and the current lifecycle. */
@Composable
fun BillingRouteScreen(modifier: Modifier = Modifier, viewModel: BillingViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // uiState changes cause recomposition only while the screen is visible; the delegate always
    // reads the latest value.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The context is read here, during composition, because collectBillingEvents runs inside a
    // coroutine where LocalContext cannot be read.
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current

    LaunchedEffect(owner) {
        // Each return to STARTED calls refresh again, and the event collector runs only while
        // the screen is at least started. They are cancelled on stop, so no browser intent is
        // fired while the screen is in the background. Keying the effect on owner restarts all of
        // this if the lifecycle owner changes.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // This runs on every entry to STARTED and comes before the collector launch in the
            // same block.
            refreshBilling(viewModel)
            // Launching in the repeatOnLifecycle scope ties the collector to that scope, so it is
            // cancelled together with the block when the screen stops.
            launch {
                // Checkout and portal URLs arrive as BillingEvent.OpenUrl and open in the browser.
                collectBillingEvents(viewModel, context)
            }
        }
    }

    LaunchedEffect(owner) {
        // This is kept apart from the STARTED block so that onResumed runs on every resume, such
        // as coming back from the browser after checkout or the portal. It does not restart the
        // collectors.
        owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.onResumed()
        }
    }

    // Only method references go down, so BillingScreen holds no view-model reference and can be
    // driven by hand-built states, as the previews below do.
    BillingScreen(
        state = state,
        onRefresh = viewModel::onRefresh,
        onInterval = viewModel::onInterval,
        onSlots = viewModel::onSlots,
        onCheckout = viewModel::onCheckout,
        onPortal = viewModel::onPortal,
        onSwitchToAnnual = viewModel::onSwitchToAnnual,
        modifier = modifier
    )
}

/** Stateless billing UI: a current-subscription record and, for owners with billing enabled,
 *  a subscribe card. */
@Composable
fun BillingScreen(
    state: BillingUiState,
    onRefresh: () -> Unit,
    onInterval: (String) -> Unit,
    onSlots: (Int) -> Unit,
    onCheckout: () -> Unit,
    onPortal: () -> Unit,
    onSwitchToAnnual: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Only the Loading and Ready branches are handled here; Loading fills the whole area with
    // LoadingState and shows no list.
    when (state) {
        BillingUiState.Loading -> LoadingState(modifier.fillMaxSize())
        is BillingUiState.Ready -> BoxWithConstraints(modifier.fillMaxSize()) {
            // BoxWithConstraints supplies maxWidth and maxHeight, and the refresh box is sized to
            // them exactly. The pull gesture therefore covers the full screen even when the list
            // is shorter than the viewport.
            PullToRefreshBox(
                isRefreshing = state.refreshing,
                onRefresh = onRefresh,
                modifier = Modifier.size(maxWidth, maxHeight)
            ) {
                // Items appear in a fixed order: header, optional upgrade card, current plan, one
                // branch card or note, then the notice.
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    item(content = ComposableSingletonsBillingScreenKt.subscriptionHeaderItem)
                    // The upgrade card is added above the current plan only when the account is
                    // logbook-only.
                    if (state.logbookOnly) item(content = ComposableSingletonsBillingScreenKt.upgradeRecordCard)
                    item { CurrentPlanCard(state, onSwitchToAnnual, onPortal) }
                    // Exactly one branch runs. An owner with billing enabled gets the register
                    // card, a non-owner gets the subscription note, and an owner with billing
                    // disabled gets the checkout-disabled note.
                    if (state.isOwner && !state.billingDisabled) {
                        item { RegisterPlanCard(state, onInterval, onSlots, onCheckout) }
                    } else if (!state.isOwner) {
                        item(content = ComposableSingletonsBillingScreenKt.subscriptionNote)
                    } else {
                        item(content = ComposableSingletonsBillingScreenKt.checkoutDisabledNote)
                    }
                    // A null or blank notice adds no item, so "   " shows nothing. Otherwise
                    // noticeIsError selects crit colouring instead of good.
                    state.notice?.takeIf { it.isNotBlank() }?.let { notice ->
                        item {
                            Text(
                                notice,
                                style = AirframeTheme.typography.caption,
                                color = if (state.noticeIsError) AirframeTheme.colors.crit else AirframeTheme.colors.good
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun CurrentPlanCard(
    ready: BillingUiState.Ready,
    onSwitchToAnnual: () -> Unit,
    onPortal: () -> Unit
) {
    // Each optional line below is shown only when its label is non-null or its flag is set, and
    // each brings its own spacer so absent lines leave no gap.
    RecordCard {
        Text(
            "Current subscription",
            style = AirframeTheme.typography.bodyStrong,
            color = AirframeTheme.colors.ink
        )
        Spacer(Modifier.height(8.dp))
        Text(
            AirframeTextFormat.headerCaps(ready.planTitle),
            style = AirframeTheme.typography.heading,
            color = AirframeTheme.colors.ink
        )
        Spacer(Modifier.height(4.dp))
        Text(
            ready.planCaption,
            style = AirframeTheme.typography.body,
            color = AirframeTheme.colors.ink2
        )
        Spacer(Modifier.height(12.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Only the first character is title-cased: "trialing" becomes "Trialing", while the
            // rest of the label is left as given.
            Pill(ready.statusLabel.replaceFirstChar { it.titlecase() }, statusTone(ready))
            Pill(ready.intervalLabel, AirframeTone.Neutral)
        }
        Spacer(Modifier.height(8.dp))
        Text(
            "Active aircraft ${ready.aircraftLabel}",
            style = AirframeTheme.typography.caption,
            color = AirframeTheme.colors.muted
        )
        ready.periodEndLabel?.let {
            Spacer(Modifier.height(4.dp))
            Text(
                "Current period ends $it",
                style = AirframeTheme.typography.caption,
                color = AirframeTheme.colors.muted
            )
        }
        ready.trialEndsLabel?.let {
            Spacer(Modifier.height(4.dp))
            Text(
                "Trial ends $it",
                style = AirframeTheme.typography.caption,
                color = AirframeTheme.colors.muted
            )
        }
        ready.pendingAnnualLabel?.let {
            Spacer(Modifier.height(8.dp))
            Text(
                "Annual billing starts $it — your monthly plan continues until then.",
                style = AirframeTheme.typography.caption,
                color = AirframeTheme.colors.good
            )
        }
        // When canWrite is false, a red notice explains that editing is blocked. The same flag
        // also turns the status pill red through statusTone.
        if (!ready.canWrite) {
            Spacer(Modifier.height(8.dp))
            Text(
                "Your trial has ended or the subscription is inactive. Subscribe to edit records again.",
                style = AirframeTheme.typography.caption,
                color = AirframeTheme.colors.crit
            )
        }
        // busy is one flag for every action. While any request is running, both this button and
        // the portal button are disabled and show their own in-progress wording.
        if (ready.canSwitchToAnnual) {
            Spacer(Modifier.height(12.dp))
            SecondaryButton(
                if (ready.busy) "Scheduling…" else "Switch to annual at period end",
                onClick = onSwitchToAnnual,
                enabled = !ready.busy
            )
        }
        if (ready.canOpenPortal) {
            Spacer(Modifier.height(8.dp))
            SecondaryButton(
                if (ready.busy) "Opening…" else ready.portalLabel,
                onClick = onPortal,
                enabled = !ready.busy
            )
        }
    }
}

@Composable
private fun RegisterPlanCard(
    ready: BillingUiState.Ready,
    onInterval: (String) -> Unit,
    onSlots: (Int) -> Unit,
    onCheckout: () -> Unit
) {
    RecordCard {
        // Only the exact string "annual" gives "Annual plan"; "monthly" and any other value show
        // "Monthly plan".
        Text(
            if (ready.interval == "annual") "Annual plan" else "Monthly plan",
            style = AirframeTheme.typography.caption,
            color = AirframeTheme.colors.muted
        )
        Text(
            AirframeTextFormat.headerCaps(ready.registerName),
            style = AirframeTheme.typography.heading,
            color = AirframeTheme.colors.ink
        )
        Spacer(Modifier.height(4.dp))
        Text(
            ready.priceCaption,
            style = AirframeTheme.typography.bodyStrong,
            color = AirframeTheme.colors.warn
        )
        Spacer(Modifier.height(8.dp))
        Text(
            ready.registerDescription,
            style = AirframeTheme.typography.body,
            color = AirframeTheme.colors.ink2
        )
        Spacer(Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each button gets weight 1f, so the two share the row width equally. The buttons do
            // not mark the selected interval; the caption above reflects it.
            Box(Modifier.weight(1f)) {
                SecondaryButton(
                    "Monthly",
                    onClick = { onInterval("monthly") },
                    enabled = !ready.busy
                )
            }
            Box(Modifier.weight(1f)) {
                SecondaryButton(
                    "Annual",
                    onClick = { onInterval("annual") },
                    enabled = !ready.busy
                )
            }
        }

        Spacer(Modifier.height(12.dp))
        Text(
            "Aircraft allowance",
            style = AirframeTheme.typography.caption,
            color = AirframeTheme.colors.muted
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // onSlots receives a step of -1 or +1, not a new total. The minus button is enabled
            // only above minSlots and the plus button only below maxSlots. For example, with
            // minSlots 1 and aircraftSlots 1, minus is disabled.
            IconButton(
                onClick = { onSlots(-1) },
                enabled = !ready.busy && ready.aircraftSlots > ready.minSlots
            ) { ComposableSingletonsBillingScreenKt.minusIcon() }
            Text(
                "${ready.aircraftSlots} aircraft",
                style = AirframeTheme.typography.bodyStrong,
                color = AirframeTheme.colors.ink
            )
            IconButton(
                onClick = { onSlots(1) },
                enabled = !ready.busy && ready.aircraftSlots < ready.maxSlots
            ) { ComposableSingletonsBillingScreenKt.plusIcon() }
        }

        Spacer(Modifier.height(8.dp))
        // Checkout needs both canCheckout and not busy. While busy, the label switches to
        // "Redirecting…" in place of checkoutLabel.
        PrimaryButton(
            if (ready.busy) "Redirecting…" else ready.checkoutLabel,
            onClick = onCheckout,
            enabled = ready.canCheckout && !ready.busy
        )
    }
}

/**
 * The order of checks matters because the first match wins. When canWrite is false the tone is
 * Crit even if the label contains "trial". "Trialing" with canWrite true gives Warn, because the
 * match ignores case. Any other writable status gives Good.
 */
private fun statusTone(state: BillingUiState.Ready): AirframeTone =
    when {
        !state.canWrite -> AirframeTone.Crit
        state.statusLabel.contains("trial", ignoreCase = true) -> AirframeTone.Warn
        else -> AirframeTone.Good
    }

/**
 * Each preview wraps a prepared screen composable in AirframeTheme with darkTheme fixed. Together
 * they give a light and a dark rendering of two screen states.
 */
@Preview
@Composable
private fun BillingLightPreview() = AirframeTheme(darkTheme = false) { ComposableSingletonsBillingScreenKt.billingScreenPilotReady() }

@Preview
@Composable
private fun BillingDarkPreview() = AirframeTheme(darkTheme = true) { ComposableSingletonsBillingScreenKt.billingScreenPilotReadyAlt() }

@Preview
@Composable
private fun BillingRegisterLightPreview() =
    AirframeTheme(darkTheme = false) { ComposableSingletonsBillingScreenKt.billingScreenRegisterReady() }

@Preview
@Composable
private fun BillingRegisterDarkPreview() =
    AirframeTheme(darkTheme = true) { ComposableSingletonsBillingScreenKt.billingScreenRegisterReadyAlt() }
