/*
 * Picks what the whole app shows from SessionViewModel state: a splash until splashDone is true,
 * the sign-in flow while there is no session, and otherwise the shell, with the biometric lock
 * drawn over it while locked. Each flag is collected as lifecycle-aware state, so any change in
 * the view model recomposes this gate. The effects run before any branch returns: they reconcile a
 * non-null session, pass the activity's launch intent to the view model, and report backgrounding.
 */
package uk.velmeno.companion.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.auth.AuthFlowRoute
import uk.velmeno.companion.auth.BiometricLockScreen
import uk.velmeno.companion.core.common.BrandDefaults
import uk.velmeno.companion.core.ui.components.AirframeSplash
import uk.velmeno.companion.core.ui.feedback.SyncFinishedVibrationEffect
import uk.velmeno.companion.shell.AppShell
import uk.velmeno.companion.shell.SessionViewModel

/** Top-level gate state. Boot splash → sign-in screen or in-app shell (with the biometric lock on top). */
@Composable
fun AppNavHost(modifier: Modifier = Modifier, sessionViewModel: SessionViewModel) {
    val session by sessionViewModel.session.collectAsStateWithLifecycle()
    // Keyed on session, so reconciliation reruns each time the session changes to another non-null
    // value, and is skipped on sign-out.
    LaunchedEffect(session) {
        if (session != null) sessionViewModel.reconcilePersistedSession()
    }
    val locked by sessionViewModel.locked.collectAsStateWithLifecycle()
    val state by sessionViewModel.shellState.collectAsStateWithLifecycle()
    val splashDone by sessionViewModel.splashDone.collectAsStateWithLifecycle()
    val pending by sessionViewModel.pendingPushDestination.collectAsStateWithLifecycle()
    val activity = LocalContext.current as? MainActivity
    // The epoch is a restart key: when the activity bumps it, the effect below relaunches and
    // re-reads activity.intent. With no MainActivity in context, it stays 0 and a null intent is
    // passed.
    val intentEpoch = activity?.launchIntentEpoch?.intValue ?: 0
    LaunchedEffect(intentEpoch, activity) {
        sessionViewModel.handleLaunchIntent(activity?.intent)
    }
    // Keyed on session so the observer captures the current value; onDispose removes the previous
    // observer, otherwise every session change would add another to the process-wide lifecycle.
    DisposableEffect(session) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && session != null) {
                sessionViewModel.onBackgrounded()
            }
        }
        // The process lifecycle reaches ON_STOP when the whole app goes to the background, not
        // when a single activity stops.
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }
    if (!splashDone) {
        AirframeSplash(
            brandName = "AIRCRAFT DOSSIER",
            modifier = modifier,
            appVersion = BrandDefaults.displayAppVersion(),
        )
        return
    }
    if (session == null) {
        AuthFlowRoute()
        return
    }
    Box(modifier.fillMaxSize()) {
        SyncFinishedVibrationEffect(state.refreshing)
        AppShell(
            state = state,
            onSignOut = sessionViewModel::signOut,
            onRefresh = sessionViewModel::onRefresh,
            onUpgradeDismiss = sessionViewModel::dismissUpgradeBanner,
            pendingPushDestination = pending,
            onPushDestinationConsumed = sessionViewModel::consumePendingPushDestination,
            modifier = Modifier.fillMaxSize(),
        )
        // Drawn after AppShell in the same Box, so the lock covers it while the shell stays
        // composed and keeps its state.
        if (locked) {
            // requireDeviceLock is true only for an offline-only session; a null flag counts as
            // false.
            BiometricLockScreen(
                email = session?.email,
                brandName = state.brandName,
                appVersion = state.appVersion,
                workspaceName = state.workspaceName,
                onUnlocked = sessionViewModel::onUnlocked,
                onSignOut = sessionViewModel::signOut,
                requireDeviceLock = session?.offlineOnly == true,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}
