/*
 * Renders a hub screen that greets the user, offers a sync action and lists shortcut cards that
 * lead to other areas. MobileWorkspaceHubRouteScreen collects the view model's UI state and passes
 * it, with the view model's sync callback, to MobileWorkspaceHubScreen. That screen is stateless
 * and draws only from the state it is given. Taps leave the screen through the
 * WorkspaceHubNavigation callbacks, onBack, or the action read from LocalOpenWorkspaceToolsSheet.
 * ShortcutRow gives each shortcut the same clickable card layout.
 */
package uk.velmeno.companion.resources

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Connects the view model to the stateless screen. By default the view model comes from Hilt, and
 * passing one in replaces it.
 */
@Composable
fun MobileWorkspaceHubRouteScreen(
    navigation: WorkspaceHubNavigation,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: MobileWorkspaceHubViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. Each new emission read through the
    // delegate causes recomposition.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    MobileWorkspaceHubScreen(
        state = state,
        navigation = navigation,
        onSyncNow = viewModel::onSyncNow,
        onBack = onBack,
        modifier = modifier,
    )
}

/**
 * Holds no state of its own. Everything shown comes from state, and every action is a callback, so
 * the same state always draws the same screen.
 */
@Composable
fun MobileWorkspaceHubScreen(
    state: MobileWorkspaceHubUiState,
    navigation: WorkspaceHubNavigation,
    onSyncNow: () -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read before the loading check, so the composition local is read on every composition,
    // whether or not the list is shown.
    val openWorkspaceTools = LocalOpenWorkspaceToolsSheet.current
    // While loading, only a full-size loading indicator is drawn. Nothing else, including Close
    // and Sync, can be reached until loading is false.
    if (state.loading) {
        LoadingState(modifier = modifier.fillMaxSize())
        return
    }

    val colors = AirframeTheme.colors
    // The gradient uses fixed colours rather than theme colours. For that reason the header text
    // is white at different alpha levels instead of theme ink.
    val headerBrush = Brush.linearGradient(
        listOf(Color(0xFF0F2B4A), Color(0xFF1E5FA8)),
    )

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each item has a stable key, so LazyColumn can match items across recompositions as the
        // conditional items below appear and disappear.
        item(key = "header") {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(headerBrush)
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = AirframeTextFormat.headerCaps("Mobile workspace hub"),
                    style = AirframeTheme.typography.caption,
                    color = Color.White.copy(alpha = 0.85f),
                )
                Text(
                    text = "Hello, ${state.greetingName}",
                    style = AirframeTheme.typography.heading,
                    color = Color.White,
                    modifier = Modifier.padding(top = 4.dp),
                )
                // A blank workspace name drops this line, and the tagline then sits directly under
                // the greeting.
                if (state.workspaceName.isNotBlank()) {
                    Text(
                        text = state.workspaceName,
                        style = AirframeTheme.typography.bodyStrong,
                        color = Color.White.copy(alpha = 0.92f),
                        modifier = Modifier.padding(top = 2.dp),
                    )
                }
                Text(
                    text = state.tagline,
                    style = AirframeTheme.typography.body,
                    color = Color.White.copy(alpha = 0.88f),
                    modifier = Modifier.padding(top = 6.dp),
                )
                // While syncing, the label changes and the button is disabled. This blocks repeat
                // calls to onSyncNow until state.syncing becomes false again.
                PrimaryButton(
                    text = if (state.syncing) "Syncing…" else "Sync now",
                    onClick = onSyncNow,
                    enabled = !state.syncing,
                    modifier = Modifier.padding(top = 12.dp),
                )
                SecondaryButton(
                    text = "All workspace tools",
                    onClick = openWorkspaceTools,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }

        // The progress bar is added only while a sync is running. Otherwise it is removed from the
        // list entirely.
        if (state.syncing) {
            item(key = "sync-progress") {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }

        // The outbox card appears only for a positive count. A count of zero or below hides it.
        if (state.outboxCount > 0) {
            item(key = "outbox") {
                RecordCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = navigation.onSyncStatus),
                ) {
                    // The count picks singular or plural: an outboxCount of 1 gives "1 item
                    // waiting to sync", and 3 gives "3 items waiting to sync".
                    Text(
                        text = "${state.outboxCount} item${if (state.outboxCount == 1) "" else "s"} waiting to sync",
                        style = AirframeTheme.typography.bodyStrong,
                        color = colors.ink,
                    )
                    Text(
                        text = "Review or clear stale sync activities",
                        style = AirframeTheme.typography.body,
                        color = colors.muted,
                        modifier = Modifier.padding(top = 4.dp),
                    )
                }
            }
        }

        item(key = "shortcuts") {
            Text(
                text = "Shortcuts",
                style = AirframeTheme.typography.bodyStrong,
                color = colors.ink,
            )
        }

        // In logbook-only mode the register, syndicates, group and people shortcuts are left out.
        // Logbook, Log a flight and Close are always shown.
        if (!state.logbookOnly) {
            item(key = "register") {
                // With a positive aircraftCount, for example 4, the subtitle reads "4 aircraft on
                // register". With zero it falls back to a generic description.
                ShortcutRow(
                    title = state.openRegisterLabel,
                    subtitle = if (state.aircraftCount > 0) {
                        "${state.aircraftCount} aircraft on register"
                    } else {
                        "Fleet, records and utilisation"
                    },
                    onClick = navigation.onOpenRegister,
                )
            }
            item(key = "syndicates") {
                ShortcutRow(
                    title = state.syndicatesTab,
                    subtitle = "Group hub, scheduling and accounts",
                    onClick = navigation.onOpenSyndicates,
                )
            }
            item(key = "group") {
                ShortcutRow(
                    title = state.groupActivityTitle,
                    subtitle = "Bookings, check-out and instruction",
                    onClick = navigation.onOpenGroupActivity,
                )
            }
            item(key = "people") {
                ShortcutRow(
                    title = "People",
                    subtitle = "Crew and instructors",
                    onClick = navigation.onOpenPeople,
                )
            }
        }
        item(key = "logbook") {
            ShortcutRow(
                title = "Logbook",
                subtitle = "Flights, currency and totals",
                onClick = navigation.onOpenLogbook,
            )
        }
        item(key = "log-flight") {
            ShortcutRow(
                title = "Log a flight",
                subtitle = "Personal logbook entry — all subscription tiers",
                onClick = navigation.onLogFlight,
            )
        }
        // Close calls onBack, the only way out of the screen that is provided here.
        item(key = "back") {
            SecondaryButton(
                text = "Close",
                onClick = onBack,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * Draws one full-width card with a title and a muted subtitle. The whole card is the click target.
 */
@Composable
private fun ShortcutRow(
    title: String,
    subtitle: String,
    onClick: () -> Unit,
) {
    RecordCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        Text(title, style = AirframeTheme.typography.bodyStrong, color = AirframeTheme.colors.ink)
        Text(
            subtitle,
            style = AirframeTheme.typography.body,
            color = AirframeTheme.colors.muted,
            modifier = Modifier.padding(top = 4.dp),
        )
    }
}
