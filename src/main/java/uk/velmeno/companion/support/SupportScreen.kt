/*
 * Renders the support ticket list screen from a UI state with three cases: a loading indicator, an
 * empty placeholder, or a list of ticket cards. SupportRouteScreen collects the view model's state
 * and passes it to the stateless SupportScreen, along with the navigation callbacks and the view
 * model's refresh handler. The empty and list layouts both place a full-width New ticket button
 * above a pull-to-refresh area. That area is sized to the remaining height. Each ticket is drawn
 * by the private TicketCard, and the previews feed fixed states through the same SupportScreen in
 * light and dark themes.
 */
package uk.velmeno.companion.support

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Support tickets list with a New ticket button and pull-to-refresh.
 */
@Composable
fun SupportRouteScreen(
    onNewTicket: () -> Unit,
    onOpenTicket: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SupportViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates are not consumed in the background and the latest value is shown on return.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // SupportScreen takes plain state and lambdas, so previews can call it without a view model;
    // the method reference sends every pull straight to viewModel.onRefresh.
    SupportScreen(
        state = state,
        onNewTicket = onNewTicket,
        onOpenTicket = onOpenTicket,
        onRefresh = viewModel::onRefresh,
        modifier = modifier,
    )
}

/**
 * The opt-in is needed because PullToRefreshBox is an experimental Material 3 API; data arrives
 * only through state and user actions leave only through the three callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SupportScreen(
    state: SupportUiState,
    onNewTicket: () -> Unit,
    onOpenTicket: (String) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is applied to the outermost layout of whichever branch is shown; only
    // the Empty and Ready branches read refreshing.
    when (state) {
        // Loading shows just the indicator with no New ticket button, so a ticket cannot be
        // started until a non-loading state arrives.
        SupportUiState.Loading -> LoadingState(modifier.fillMaxSize())
        is SupportUiState.Empty -> Column(
            modifier = modifier
                .fillMaxSize()
                .padding(16.dp),
        ) {
            // The button sits outside the refresh box, so it stays fixed while the area below
            // responds to pulls.
            PrimaryButton(text = "New ticket", onClick = onNewTicket, modifier = Modifier.fillMaxWidth())
            // The refresh box takes exactly the space left below the button.
            BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // BoxWithConstraints exposes the weighted slot's maxWidth and maxHeight, and
                // sizing the refresh box to exactly those bounds lays it across the whole slot
                // instead of wrapping the smaller EmptyState.
                PullToRefreshBox(
                    isRefreshing = state.refreshing,
                    onRefresh = onRefresh,
                    modifier = Modifier.size(maxWidth, maxHeight),
                ) {
                    // The indicator follows state.refreshing rather than the gesture, so after a
                    // pull it stays visible until a new state arrives with refreshing set to
                    // false.
                    EmptyState(
                        title = "No support tickets yet.",
                        body = "Open a ticket and we'll get back to you.",
                    )
                }
            }
        }
        is SupportUiState.Ready -> Column(
            modifier = modifier
                .fillMaxSize()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
        ) {
            // Unlike the Empty branch, the column has no bottom padding, so the list can scroll to
            // the screen edge; the list's own 24dp bottom content padding gives the last card room
            // instead.
            PrimaryButton(text = "New ticket", onClick = onNewTicket, modifier = Modifier.fillMaxWidth())
            // This 12dp gap matches the list's spacedBy(12.dp), so the first card sits as far
            // below the button as the cards sit from each other.
            Spacer(Modifier.height(12.dp))
            // The refresh box takes exactly the space left below the button.
            BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Same sizing as the empty branch, but here the child is the scrollable list,
                // which scrolls inside the fixed slot while the button stays put.
                PullToRefreshBox(
                    isRefreshing = state.refreshing,
                    onRefresh = onRefresh,
                    modifier = Modifier.size(maxWidth, maxHeight),
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Keying by localId keeps each card's composition tied to its ticket when
                        // a refresh reorders the list; LazyColumn throws on duplicate keys, so
                        // localId must be unique within tickets.
                        items(state.tickets, key = { it.localId }) { ticket ->
                            TicketCard(ticket = ticket, onOpen = { onOpenTicket(ticket.localId) })
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds one card: the subject, then optional preview and caption lines, then a row of pills, then
 * an optional sync badge; the whole card is a single click target.
 */
@Composable
private fun TicketCard(ticket: TicketRowUi, onOpen: () -> Unit) {
    // The theme colors are read once here and reused for the three text colors below.
    val c = AirframeTheme.colors
    // Role.Button tells accessibility services that the card acts as a button; onOpen already
    // captures the ticket's localId.
    RecordCard(modifier = Modifier.clickable(role = Role.Button, onClick = onOpen)) {
        Text(
            text = ticket.subject,
            style = AirframeTheme.typography.bodyStrong,
            color = c.ink,
        )
        // An empty or whitespace-only preview skips both the text and its 4dp spacer, so no stray
        // gap is left; long replies are capped at three lines.
        if (ticket.lastReplyPreview.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = ticket.lastReplyPreview,
                style = AirframeTheme.typography.body,
                color = c.ink2,
                maxLines = 3,
            )
        }
        // The caption follows the same rule, so with both lines blank the subject is followed
        // directly by the 8dp gap and the pills.
        if (ticket.lastReplyCaption.isNotBlank()) {
            Spacer(Modifier.height(4.dp))
            Text(
                text = ticket.lastReplyCaption,
                style = AirframeTheme.typography.caption,
                color = c.muted,
            )
        }
        // This 8dp gap separates the text block from the pills whichever optional lines were
        // shown.
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The status and severity pills are always shown with the label and tone taken as
            // given from the row model; a third Warn pill is added only when replyWaiting is true.
            Pill(text = ticket.statusLabel, tone = ticket.statusTone)
            Pill(text = ticket.severityLabel, tone = ticket.severityTone)
            if (ticket.replyWaiting) {
                Pill(text = "New reply", tone = AirframeTone.Warn)
            }
        }
        // failed takes precedence: pending=true with failed=true shows "Sync failed", pending
        // alone shows "Not yet synced", and neither flag shows no badge; the second preview ticket
        // therefore gets "Not yet synced".
        if (ticket.pending || ticket.failed) {
            Spacer(Modifier.height(8.dp))
            PendingBadge(text = if (ticket.failed) "Sync failed" else "Not yet synced")
        }
    }
}

/**
 * Each preview renders at 360×800 dp with a background. The first ticket exercises the preview,
 * the caption and the New reply pill, and the second exercises the pending badge.
 */
@Preview(name = "support-light", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun SupportLightPreview() = AirframeTheme(darkTheme = false) {
    SupportScreen(
        SupportUiState.Ready(
            tickets = listOf(
                TicketRowUi(
                    localId = "1",
                    subject = "ILS autopilot drop near Redhill",
                    body = "Autopilot disconnects on the ILS at Redhill.",
                    lastReplyPreview = "We've reproduced a coupling fault in the autopilot…",
                    lastReplyCaption = "Help desk · 2h ago",
                    statusLabel = "In progress",
                    statusTone = AirframeTone.Info,
                    severityLabel = "High",
                    severityTone = AirframeTone.Warn,
                    replyWaiting = true,
                    pending = false,
                    failed = false,
                ),
                TicketRowUi(
                    localId = "2",
                    subject = "Replay list missing yesterday's flight",
                    body = "Yesterday's flight is not in the replay list.",
                    lastReplyPreview = "Ticket logged — we'll confirm shortly.",
                    lastReplyCaption = "Queued",
                    statusLabel = "New",
                    statusTone = AirframeTone.Neutral,
                    severityLabel = "Normal",
                    severityTone = AirframeTone.Neutral,
                    replyWaiting = false,
                    pending = true,
                    failed = false,
                ),
            ),
            refreshing = false,
        ),
        onNewTicket = {},
        onOpenTicket = {},
        onRefresh = {},
    )
}

/**
 * Same two tickets as the light preview, so only darkTheme differs between them.
 */
@Preview(name = "support-dark", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun SupportDarkPreview() = AirframeTheme(darkTheme = true) {
    SupportScreen(
        SupportUiState.Ready(
            tickets = listOf(
                TicketRowUi(
                    localId = "1",
                    subject = "ILS autopilot drop near Redhill",
                    body = "Autopilot disconnects on the ILS at Redhill.",
                    lastReplyPreview = "We've reproduced a coupling fault in the autopilot…",
                    lastReplyCaption = "Help desk · 2h ago",
                    statusLabel = "In progress",
                    statusTone = AirframeTone.Info,
                    severityLabel = "High",
                    severityTone = AirframeTone.Warn,
                    replyWaiting = true,
                    pending = false,
                    failed = false,
                ),
                TicketRowUi(
                    localId = "2",
                    subject = "Replay list missing yesterday's flight",
                    body = "Yesterday's flight is not in the replay list.",
                    lastReplyPreview = "Ticket logged — we'll confirm shortly.",
                    lastReplyCaption = "Queued",
                    statusLabel = "New",
                    statusTone = AirframeTone.Neutral,
                    severityLabel = "Normal",
                    severityTone = AirframeTone.Neutral,
                    replyWaiting = false,
                    pending = true,
                    failed = false,
                ),
            ),
            refreshing = false,
        ),
        onNewTicket = {},
        onOpenTicket = {},
        onRefresh = {},
    )
}

/**
 * Empty with refreshing false, so the preview shows the placeholder without a refresh indicator.
 */
@Preview(name = "support-empty-light", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun SupportEmptyLightPreview() = AirframeTheme(darkTheme = false) {
    SupportScreen(
        SupportUiState.Empty(refreshing = false),
        onNewTicket = {},
        onOpenTicket = {},
        onRefresh = {},
    )
}

@Preview(name = "support-empty-dark", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun SupportEmptyDarkPreview() = AirframeTheme(darkTheme = true) {
    SupportScreen(
        SupportUiState.Empty(refreshing = false),
        onNewTicket = {},
        onOpenTicket = {},
        onRefresh = {},
    )
}

/**
 * Loading carries no fields, and the Loading branch invokes none of the callbacks, so they are
 * no-ops here.
 */
@Preview(name = "support-loading-light", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun SupportLoadingLightPreview() = AirframeTheme(darkTheme = false) {
    SupportScreen(SupportUiState.Loading, onNewTicket = {}, onOpenTicket = {}, onRefresh = {})
}

@Preview(name = "support-loading-dark", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun SupportLoadingDarkPreview() = AirframeTheme(darkTheme = true) {
    SupportScreen(SupportUiState.Loading, onNewTicket = {}, onOpenTicket = {}, onRefresh = {})
}
