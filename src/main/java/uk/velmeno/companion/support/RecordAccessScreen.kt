/*
 * Renders the record-access request list and routes each reviewer action back to the view model.
 * The route composable collects the view model's state with lifecycle awareness and maps Approve
 * and Decline onto one review call that differs only in its approve flag. The stateless screen
 * branches on the state: Loading shows a spinner, while Empty and Ready both sit inside a
 * pull-to-refresh box driven by the state's refreshing flag. Ready lists a pending summary, an
 * optional error notice and one card per request row. The previews feed fixed sample data through
 * the same screen in light and dark themes.
 */
package uk.velmeno.companion.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/** Requests to view this workspace's aircraft records, each approved or declined here. */
@Composable
fun RecordAccessRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: RecordAccessViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen is below the started state, so the view model's
    // WhileSubscribed sharing can stop upstream work after its five-second grace period.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    RecordAccessScreen(
        state = state,
        onRefresh = viewModel::onRefresh,
        onApprove = { viewModel.onReview(it, approve = true) },
        onDecline = { viewModel.onReview(it, approve = false) },
        modifier = modifier,
    )
}

/** PullToRefreshBox is an experimental Material 3 API and needs this opt-in. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecordAccessScreen(
    state: RecordAccessUiState,
    onRefresh: () -> Unit,
    onApprove: (String) -> Unit,
    onDecline: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only Loading lacks the pull gesture, so a refresh cannot start before the first real state
    // arrives.
    when (state) {
        RecordAccessUiState.Loading -> LoadingState(modifier.fillMaxSize())
        is RecordAccessUiState.Empty -> BoxWithConstraints(modifier.fillMaxSize()) {
            // The box is sized to the measured constraints rather than to its content, so the pull
            // area spans the whole screen even when only a short empty message is shown.
            PullToRefreshBox(
                isRefreshing = state.refreshing,
                onRefresh = onRefresh,
                modifier = Modifier.size(maxWidth, maxHeight),
            ) {
                EmptyState(
                    title = "No access requests.",
                    body = "Requests to view your aircraft records appear here.",
                )
            }
        }
        is RecordAccessUiState.Ready -> BoxWithConstraints(modifier.fillMaxSize()) {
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
                    // The summary and notice items use fixed keys, while rows are keyed by request
                    // id.
                    item(key = "summary") {
                        Text(
                            "${state.pendingCount} awaiting review",
                            color = AirframeTheme.colors.muted,
                            style = AirframeTheme.typography.caption,
                        )
                    }
                    // The notice item appears only while the state carries a message; the view
                    // model clears it when the next review starts.
                    state.notice?.let { notice ->
                        item(key = "notice") {
                            Text(notice, color = AirframeTheme.colors.crit, style = AirframeTheme.typography.caption)
                        }
                    }
                    // Keying by id keeps each card's item identity when rows move or disappear
                    // after a sync, and it requires ids to be unique within the list.
                    items(state.rows, key = { it.id }) { row ->
                        RecordAccessCard(
                            row = row,
                            onApprove = { onApprove(row.id) },
                            onDecline = { onDecline(row.id) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun RecordAccessCard(row: RecordAccessRowUi, onApprove: () -> Unit, onDecline: () -> Unit) {
    val c = AirframeTheme.colors
    RecordCard {
        Text(row.name, style = AirframeTheme.typography.bodyStrong, color = c.ink)
        Spacer(Modifier.height(4.dp))
        Text(row.email, style = AirframeTheme.typography.body, color = c.ink2)
        Spacer(Modifier.height(4.dp))
        // Blank parts are dropped before joining, so a request with no location reads "aircraft ·
        // time" rather than showing an empty segment between two separators.
        Text(
            listOf(row.aircraftLabel, row.location, row.requestedAtLabel)
                .filter { it.isNotBlank() }
                .joinToString(" · "),
            style = AirframeTheme.typography.caption,
            color = c.muted,
        )
        Spacer(Modifier.height(8.dp))
        Pill(text = row.statusLabel, tone = row.statusTone)
        // A failed row shows "Sync failed" even when it is also pending, because failed is checked
        // first.
        if (row.pending || row.failed) {
            Spacer(Modifier.height(8.dp))
            PendingBadge(text = if (row.failed) "Sync failed" else "Not yet synced")
        }
        // Buttons appear only for rows the state marks as reviewable, and each button reports the
        // id of the row it belongs to.
        if (row.canReview) {
            Spacer(Modifier.height(12.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Equal weights give each button half of the row width, less the 8dp gap between
                // them.
                Box(Modifier.weight(1f)) { PrimaryButton("Approve", onClick = onApprove) }
                Box(Modifier.weight(1f)) { SecondaryButton("Decline", onClick = onDecline) }
            }
        }
    }
}

/**
 * The previews need no view model: they pass the ready sample state with no-op callbacks, so none
 * of the actions do anything.
 */
@Preview(name = "record-access-light", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun RecordAccessLightPreview() = AirframeTheme(darkTheme = false) {
    RecordAccessScreen(RecordAccessPreviewData.ready, onRefresh = {}, onApprove = {}, onDecline = {})
}

@Preview(name = "record-access-dark", showBackground = true, widthDp = 360, heightDp = 800)
@Composable
private fun RecordAccessDarkPreview() = AirframeTheme(darkTheme = true) {
    RecordAccessScreen(RecordAccessPreviewData.ready, onRefresh = {}, onApprove = {}, onDecline = {})
}
