/*
 * Renders one support ticket's thread from a TicketThreadUiState as a loading indicator, a
 * not-on-device message, or a header above a pull-to-refresh list of message bubbles. The route
 * composable collects the view model's uiState with lifecycle awareness and passes it to the
 * stateless TicketThreadScreen, together with the view model's onRefresh. The previews call
 * TicketThreadScreen directly with fixed data. Refresh gestures go back only through the onRefresh
 * callback. The screen keeps no state of its own, so the refresh spinner simply follows the
 * refreshing flag in the Ready state.
 */
package uk.velmeno.companion.support

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.EmptyState
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PendingBadge
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * The single ticket thread: a header (subject, status and severity pills,
 * and a "New reply" pill when a reply is waiting) above the message list,
 * which can be pulled to refresh.
 */
@Composable
fun TicketThreadRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: TicketThreadViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the screen picks up the latest
    // state again when it returns to the foreground.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Passing a method reference keeps TicketThreadScreen free of the view model, so previews can
    // pass a no-op callback instead.
    TicketThreadScreen(state = state, onRefresh = viewModel::onRefresh, modifier = modifier)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TicketThreadScreen(
    state: TicketThreadUiState,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading and Empty are matched as single values and Ready by type, so only Ready supplies the
    // thread and the refreshing flag used below. The caller's modifier goes to whichever root is
    // shown.
    when (state) {
        TicketThreadUiState.Loading -> LoadingState(modifier.fillMaxSize())
        TicketThreadUiState.Empty ->
            EmptyState(
                title = "Ticket not on this device",
                body = "It will appear after the next sync if it belongs to this workspace.",
                modifier = modifier.fillMaxSize(),
            )
        is TicketThreadUiState.Ready -> Column(modifier = modifier.fillMaxSize()) {
            // The header sits outside the refresh box, so it stays fixed while only the message
            // list scrolls and shows the pull indicator.
            ThreadHeader(state.thread)
            // Gives the pull-to-refresh box explicit bounds taken from the
            // space left below the header.
            BoxWithConstraints(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // The indicator stays visible until a new Ready state arrives with refreshing set
                // to false, whatever onRefresh itself does.
                PullToRefreshBox(
                    isRefreshing = state.refreshing,
                    onRefresh = onRefresh,
                    modifier = Modifier.size(maxWidth, maxHeight),
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // Keying by message id keeps each bubble's identity when messages are
                        // added or reordered after a refresh. Ids must be unique within the
                        // thread, or LazyColumn throws on the duplicate key.
                        items(state.thread.messages, key = { it.id }) { message ->
                            MessageBubble(message = message)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds the header from labels and tones already computed on the thread model; apart from
 * headerCaps on the subject, it does no formatting of its own.
 */
@Composable
private fun ThreadHeader(ui: TicketThreadUi) {
    val colors = AirframeTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
    ) {
        Text(
            text = AirframeTextFormat.headerCaps(ui.subject),
            color = colors.ink,
            style = AirframeTheme.typography.heading,
        )
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The status and severity pills are always shown; the reply pill is added third only
            // while replyWaiting is true.
            Pill(text = ui.statusLabel, tone = ui.statusTone)
            Pill(text = ui.severityLabel, tone = ui.severityTone)
            if (ui.replyWaiting) {
                Pill(text = "New reply", tone = AirframeTone.Warn)
            }
        }
        // Failed takes precedence, so when both pending and failed are true the badge reads "Sync
        // failed". When neither is true, the badge and its spacer are left out.
        if (ui.pending || ui.failed) {
            Spacer(Modifier.height(8.dp))
            PendingBadge(
                text = if (ui.failed) "Sync failed" else "Not yet synced",
            )
        }
        // The hint restates the reply-waiting signal in words and points to the pull gesture, the
        // refresh trigger this screen offers.
        if (ui.replyWaiting) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = "The platform team has replied. Pull to refresh for the latest messages.",
                color = colors.ink2,
                style = AirframeTheme.typography.caption,
            )
        }
    }
}

/**
 * One message in the ticket timeline. Host messages get the brand tint, the
 * user's own messages are right-aligned, and system lines span the full
 * width in the caption style. The author caption is shown only when it is
 * set and differs from the author name.
 */
@Composable
private fun MessageBubble(message: TicketMessageUi) {
    val colors = AirframeTheme.colors
    val shape = RoundedCornerShape(16.dp)
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = if (message.isSelf) Alignment.End else Alignment.Start,
    ) {
        // The width is first capped at 320dp, then takes 92% of that for ordinary messages or all
        // of it for system lines. On a 400dp row a normal bubble is 0.92 × 320 = 294.4dp and a
        // system line is 320dp. On a 300dp row they are 276dp and 300dp.
        Column(
            modifier = Modifier
                .widthIn(max = 320.dp)
                .fillMaxWidth(if (message.isSystem) 1f else 0.92f)
                .clip(shape)
                .background(
                    when {
                        // Checking isSystem first means a system message gets surface2 even if it
                        // is also flagged host or self, and host is checked before self.
                        message.isSystem -> colors.surface2
                        message.isHost -> colors.brandTint
                        message.isSelf -> colors.surface
                        else -> colors.surface2
                    },
                )
                .border(1.dp, colors.line, shape)
                .padding(12.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives the name the remaining width so it wraps, leaving the timestamp
                // its natural width at the right edge.
                Text(
                    text = message.authorName,
                    modifier = Modifier.weight(1f),
                    color = colors.ink,
                    style = AirframeTheme.typography.caption,
                )
                // A blank timestamp label is skipped entirely rather than drawn as empty text.
                if (message.createdAtLabel.isNotBlank()) {
                    Text(
                        text = message.createdAtLabel,
                        color = colors.muted,
                        style = AirframeTheme.typography.mono,
                    )
                }
            }
            if (message.authorCaption.isNotBlank() && message.authorCaption != message.authorName) {
                Spacer(Modifier.height(2.dp))
                Text(
                    text = message.authorCaption,
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
            }
            Spacer(Modifier.height(6.dp))
            Text(
                text = message.body,
                color = colors.ink,
                style = if (message.isSystem) {
                    AirframeTheme.typography.caption
                } else {
                    AirframeTheme.typography.body
                },
            )
        }
    }
}

/**
 * Both Ready previews render the same fixed sample state under the light and dark themes, and
 * refresh does nothing here.
 */
@Preview(name = "Light", showBackground = true)
@Composable
private fun TicketThreadLightPreview() {
    AirframeTheme(darkTheme = false) {
        TicketThreadScreen(state = SupportPreviewData.threadReady, onRefresh = {})
    }
}

@Preview(name = "Dark", showBackground = true)
@Composable
private fun TicketThreadDarkPreview() {
    AirframeTheme(darkTheme = true) {
        TicketThreadScreen(state = SupportPreviewData.threadReady, onRefresh = {})
    }
}

/**
 * The Empty previews show the not-on-device message with no view model involved, since the
 * stateless screen is called directly.
 */
@Preview(name = "Awaiting sync — light", showBackground = true)
@Composable
private fun TicketThreadEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        TicketThreadScreen(
            state = TicketThreadUiState.Empty,
            onRefresh = {},
        )
    }
}

@Preview(name = "Awaiting sync — dark", showBackground = true)
@Composable
private fun TicketThreadEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        TicketThreadScreen(
            state = TicketThreadUiState.Empty,
            onRefresh = {},
        )
    }
}
