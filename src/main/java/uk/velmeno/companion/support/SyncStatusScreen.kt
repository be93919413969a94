/*
 * Shows the sync outbox screen. The route composable collects the view model's UI state in a
 * lifecycle-aware way and passes it, along with view-model method references, to a stateless
 * screen. The screen branches on three states: a loading indicator, an empty layout with a sync
 * button and explanation, or a lazy list. The lazy list holds policy text, the sync button,
 * pending rows and failed rows. Each row is drawn by a private card that picks its badge and
 * buttons from the row's failed flag and reports actions by the row's idempotency key. Previews
 * render every state in light and dark themes.
 */
package uk.velmeno.companion.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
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
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.components.SecondaryButton
import uk.velmeno.companion.core.ui.components.SyncInProgressBanner
import uk.velmeno.companion.core.ui.theme.AirframeTheme

/**
 * Sync status: pending push operations, manual **Sync now**, and retry / discard for failures.
 */
@Composable
fun SyncStatusRouteScreen(
    modifier: Modifier = Modifier,
    viewModel: SyncStatusViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. Reading through the delegate
    // recomposes this function whenever the view model emits a new state.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Passing method references keeps SyncStatusScreen free of the view model, so previews can
    // drive it with empty lambdas.
    SyncStatusScreen(
        state = state,
        onSyncNow = viewModel::onSyncNow,
        onRetry = viewModel::onRetry,
        onDiscard = viewModel::onDiscard,
        onDiscardAllFailed = viewModel::onDiscardAllFailed,
        modifier = modifier,
    )
}

/**
 * Stateless renderer: it never changes state itself. Every action goes out through a callback, and
 * retry and discard receive the affected row's idempotency key.
 */
@Composable
fun SyncStatusScreen(
    state: SyncStatusUiState,
    onSyncNow: () -> Unit,
    onRetry: (String) -> Unit,
    onDiscard: (String) -> Unit,
    onDiscardAllFailed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading is matched as a single value, while Empty and Ready are type checks whose smart
    // casts expose syncing, pending and failed.
    when (state) {
        SyncStatusUiState.Loading -> LoadingState(modifier = modifier)
        is SyncStatusUiState.Empty -> {
            Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The banner and the disabled button below share the syncing flag, so a second
                // sync cannot be started from this screen while one is running.
                if (state.syncing) {
                    SyncInProgressBanner()
                }
                PrimaryButton(
                    text = "Sync now",
                    onClick = onSyncNow,
                    modifier = Modifier.padding(16.dp),
                    enabled = !state.syncing,
                )
                EmptyState(
                    title = "Nothing waiting to sync",
                    body = "Register data on this device is kept after each sync. " +
                        "Unsent local entries stay here until the Register acknowledges them.",
                )
            }
        }
        is SyncStatusUiState.Ready -> {
            // Every item carries a stable key so Compose keeps item identity when entries appear
            // or disappear above it, for example when the progress banner is inserted at the top.
            LazyColumn(
                modifier = modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                if (state.syncing) {
                    item(key = "sync-progress") {
                        SyncInProgressBanner()
                    }
                }
                item(key = "sync-policy") {
                    Text(
                        text = "Register data on this device is kept after each sync. " +
                            "Unsaved entries stay in the queue until the Register " +
                            "acknowledges them.",
                        style = AirframeTheme.typography.body,
                        color = AirframeTheme.colors.ink2,
                    )
                }
                // While syncing, the label switches to "Syncing…" and the button is disabled,
                // matching the empty layout's behaviour.
                item(key = "sync-now") {
                    PrimaryButton(
                        text = if (state.syncing) "Syncing…" else "Sync now",
                        onClick = onSyncNow,
                        enabled = !state.syncing,
                    )
                }
                // The header and rows appear only when there is something queued, so an empty
                // pending list adds no items.
                if (state.pending.isNotEmpty()) {
                    item(key = "pending-header") {
                        Text(
                            text = "Waiting to sync",
                            style = AirframeTheme.typography.bodyStrong,
                            color = AirframeTheme.colors.ink,
                        )
                    }
                    // Rows are keyed by idempotencyKey. LazyColumn rejects duplicate keys, so a
                    // key must not repeat within or across the pending and failed lists, nor equal
                    // one of the fixed string keys used here. Pending rows get no retry callback.
                    items(
                        items = state.pending,
                        key = { it.idempotencyKey },
                    ) { row ->
                        OutboxCard(
                            row = row,
                            onRetry = null,
                            onDiscard = { onDiscard(row.idempotencyKey) },
                        )
                    }
                }
                if (state.failed.isNotEmpty()) {
                    item(key = "failed-header") {
                        Text(
                            text = "Needs attention",
                            style = AirframeTheme.typography.bodyStrong,
                            color = AirframeTheme.colors.ink,
                        )
                    }
                    // A single callback clears the whole failed list, instead of invoking
                    // onDiscard once per row.
                    item(key = "failed-clear-all") {
                        SecondaryButton(
                            text = "Clear all failed",
                            onClick = onDiscardAllFailed,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // Failed rows receive both callbacks, so the card can offer Retry alongside
                    // Clear.
                    items(
                        items = state.failed,
                        key = { it.idempotencyKey },
                    ) { row ->
                        OutboxCard(
                            row = row,
                            onRetry = { onRetry(row.idempotencyKey) },
                            onDiscard = { onDiscard(row.idempotencyKey) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * The layout is chosen by row.failed, not by which list the row came from. The Retry button needs
 * both a failed row and a non-null onRetry, so a failed row passed with null shows only Clear.
 */
@Composable
private fun OutboxCard(
    row: OutboxRowUi,
    onRetry: (() -> Unit)?,
    onDiscard: () -> Unit,
) {
    val colors = AirframeTheme.colors
    RecordCard {
        Text(
            text = row.title,
            style = AirframeTheme.typography.bodyStrong,
            color = colors.ink,
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Pluralisation example: 1 attempt gives "1 attempt"; 0 gives "0 attempts"; 3 gives "3
        // attempts".
        Text(
            text = "${row.createdAt} · ${row.attempts} attempt${if (row.attempts == 1) "" else "s"}",
            style = AirframeTheme.typography.mono,
            color = colors.ink2,
        )
        if (row.failed) {
            Spacer(modifier = Modifier.height(8.dp))
            PendingBadge(text = "Sync failed")
            // The error text is skipped when it is null, empty or whitespace only. Passing this
            // check lets row.lastError be used where a non-null String is required.
            if (!row.lastError.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = row.lastError,
                    style = AirframeTheme.typography.body,
                    color = colors.ink2,
                )
            }
            // Retry and Clear sit side by side with 8 dp between them. Clear is shown for every
            // failed row.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (onRetry != null) {
                    SecondaryButton(
                        text = "Retry",
                        onClick = onRetry,
                    )
                }
                SecondaryButton(
                    text = "Clear",
                    onClick = onDiscard,
                )
            }
        } else {
            // A row that has not failed gets a "Not yet synced" badge and a "Clear from queue"
            // button, which calls the same onDiscard as Clear on failed rows.
            Spacer(modifier = Modifier.height(8.dp))
            PendingBadge(text = "Not yet synced")
            Spacer(modifier = Modifier.height(12.dp))
            SecondaryButton(
                text = "Clear from queue",
                onClick = onDiscard,
            )
        }
    }
}

/**
 * Ready state with one pending and one failed row while syncing. It exercises the banner, the
 * "Syncing…" label, both section headers, the clear-all button and a card with an error message.
 */
@Preview(showBackground = true)
@Composable
private fun SyncLightPreview() {
    AirframeTheme(darkTheme = false) {
        SyncStatusScreen(
            state = SyncStatusUiState.Ready(
                pending = listOf(
                    OutboxRowUi(
                        idempotencyKey = "k1",
                        title = "Flight 2026-07-01 14:00",
                        createdAt = "2026-07-01 14:02",
                        attempts = 0,
                        failed = false,
                        lastError = null,
                    ),
                ),
                failed = listOf(
                    OutboxRowUi(
                        idempotencyKey = "k2",
                        title = "Debrief 2026-07-01",
                        createdAt = "2026-07-01 10:00",
                        attempts = 3,
                        failed = true,
                        lastError = "HTTP 503 · Register temporarily unavailable",
                    ),
                ),
                syncing = true,
            ),
            onSyncNow = {},
            onRetry = {},
            onDiscard = {},
            onDiscardAllFailed = {},
        )
    }
}

/**
 * Dark Ready state with one pending row after one attempt and no failed rows. The failed section
 * is skipped, and the button reads "Sync now".
 */
@Preview(showBackground = true, backgroundColor = 0xFF0F1218)
@Composable
private fun SyncDarkPreview() {
    AirframeTheme(darkTheme = true) {
        SyncStatusScreen(
            state = SyncStatusUiState.Ready(
                pending = listOf(
                    OutboxRowUi(
                        idempotencyKey = "k1",
                        title = "Maintenance 2026-07-01",
                        createdAt = "2026-07-01 09:00",
                        attempts = 1,
                        failed = false,
                        lastError = null,
                    ),
                ),
                failed = emptyList(),
                syncing = false,
            ),
            onSyncNow = {},
            onRetry = {},
            onDiscard = {},
            onDiscardAllFailed = {},
        )
    }
}

/**
 * Empty state while idle: no banner, and the sync button is enabled.
 */
@Preview(showBackground = true)
@Composable
private fun SyncEmptyLightPreview() {
    AirframeTheme(darkTheme = false) {
        SyncStatusScreen(
            state = SyncStatusUiState.Empty(syncing = false),
            onSyncNow = {},
            onRetry = {},
            onDiscard = {},
            onDiscardAllFailed = {},
        )
    }
}

/**
 * Empty state while syncing: the banner is shown and the sync button is disabled.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0F1218)
@Composable
private fun SyncEmptyDarkPreview() {
    AirframeTheme(darkTheme = true) {
        SyncStatusScreen(
            state = SyncStatusUiState.Empty(syncing = true),
            onSyncNow = {},
            onRetry = {},
            onDiscard = {},
            onDiscardAllFailed = {},
        )
    }
}

/**
 * Loading state in the light theme, which renders only the shared loading component.
 */
@Preview(showBackground = true)
@Composable
private fun SyncLoadingLightPreview() {
    AirframeTheme(darkTheme = false) {
        SyncStatusScreen(
            state = SyncStatusUiState.Loading,
            onSyncNow = {},
            onRetry = {},
            onDiscard = {},
            onDiscardAllFailed = {},
        )
    }
}

/**
 * Loading state in the dark theme; no callbacks can fire because nothing interactive is drawn.
 */
@Preview(showBackground = true, backgroundColor = 0xFF0F1218)
@Composable
private fun SyncLoadingDarkPreview() {
    AirframeTheme(darkTheme = true) {
        SyncStatusScreen(
            state = SyncStatusUiState.Loading,
            onSyncNow = {},
            onRetry = {},
            onDiscard = {},
            onDiscardAllFailed = {},
        )
    }
}
