/*
 * Renders the syndicate provision hub. A route composable collects the view model's UI state with
 * lifecycle awareness and passes it, with navigation callbacks, to a stateless screen. The screen
 * shows a loading placeholder until loading ends. It then shows one lazy list: a header, three
 * coloured navigation cards, an optional block of provisional expenses with Confirm buttons,
 * recent ledger rows and a sync hint. Confirming a provisional row calls the view model first and
 * the caller's callback second, so the state change stays in the view model and navigation stays
 * with the caller.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.EventRepeat
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.components.PendingBadge

@Composable
fun SyndicateProvisionHubRouteScreen(
    onRecordIncome: () -> Unit,
    onRecordExpense: () -> Unit,
    onOpenRecurring: () -> Unit,
    onConfirmProvisional: (String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SyndicateProvisionHubViewModel = hiltViewModel(),
) {
    // Delegated state, so each new UI state the view model emits recomposes this route, and
    // collection pauses while the lifecycle is below started.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered on the view model and the callback, so the same lambda instance is handed down
    // across recompositions unless either of those changes.
    val onConfirm = remember(viewModel, onConfirmProvisional) {
        { expenseId: String ->
            viewModel.confirmProvisional(expenseId)
            // Runs only after the view model has been told, so the caller sees the confirmation
            // after the view model has been asked to record it.
            onConfirmProvisional(expenseId)
        }
    }
    SyndicateProvisionHubScreen(
        state = state,
        onRecordIncome = onRecordIncome,
        onRecordExpense = onRecordExpense,
        onOpenRecurring = onOpenRecurring,
        onConfirmProvisional = onConfirm,
        modifier = modifier,
    )
}

/**
 * Holds no state of its own and renders whatever state it is given, with every user action
 * forwarded through the callbacks.
 */
@Composable
fun SyndicateProvisionHubScreen(
    state: SyndicateProvisionHubUiState,
    onRecordIncome: () -> Unit,
    onRecordExpense: () -> Unit,
    onOpenRecurring: () -> Unit,
    onConfirmProvisional: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Returns before any list is built, so while loading nothing but the placeholder is shown, not
    // even the header.
    if (state.loading) {
        LoadingState(modifier = modifier)
        return
    }
    val colors = AirframeTheme.colors
    // Fixed colour pairs, separate from the theme colours. Each card uses its accent for both the
    // card accent and the icon tint, and the paired tint as the icon background.
    val incomeAccent = Color(0xFF2D8F6F)
    val incomeTint = Color(0xFFDFF3EE)
    val expenseAccent = Color(0xFFC17A2E)
    val expenseTint = Color(0xFFF8E8D6)
    val recurringAccent = Color(0xFFC4A035)
    val recurringTint = Color(0xFFF5EDD4)
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Text(
                text = AirframeTextFormat.headerCaps("Syndicate provision"),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            // Name and registration are joined by a middle dot, e.g. "Alpha" and "G-ABCD" give
            // "Alpha · G-ABCD".
            Text(
                text = "${state.name} · ${state.aircraftReg}",
                style = AirframeTheme.typography.body,
                color = colors.muted,
                modifier = Modifier.padding(top = 4.dp, bottom = 4.dp),
            )
            // Counts come straight from state; with 2 and 5 this reads "2 income · 5 expenses on
            // this device".
            Text(
                text =
                    "${state.incomeCount} income · ${state.expenseCount} expenses on this device",
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )
        }

        item {
            SyndicateColouredHubCard(
                title = "Record income",
                subtitle = "Member contributions and credits",
                icon = Icons.Outlined.ArrowDownward,
                accent = incomeAccent,
                onClick = onRecordIncome,
                iconBackground = incomeTint,
                iconTint = incomeAccent,
            )
        }
        item {
            SyndicateColouredHubCard(
                title = "Record expense",
                subtitle = "Outgoings and receipt photos",
                icon = Icons.Outlined.ArrowUpward,
                accent = expenseAccent,
                onClick = onRecordExpense,
                iconBackground = expenseTint,
                iconTint = expenseAccent,
            )
        }
        item {
            SyndicateColouredHubCard(
                title = "Recurring expenses",
                subtitle = "1, 3, 6, or 12 month schedules",
                icon = Icons.Outlined.EventRepeat,
                accent = recurringAccent,
                onClick = onOpenRecurring,
                iconBackground = recurringTint,
                iconTint = recurringAccent,
            )
        }

        // The heading and the provisional rows are added only when there is at least one
        // provisional expense, so an empty list adds no items at all.
        if (state.provisionalExpenses.isNotEmpty()) {
            item {
                Text(
                    text = "Confirm provisional rows",
                    style = AirframeTheme.typography.bodyStrong,
                    color = colors.ink,
                )
            }
            // LazyColumn needs keys that are unique across the whole list. A provisional expense is
            // listed under recent activity too, so its row here takes a prefix of its own.
            items(state.provisionalExpenses, key = { "provisional:${it.key}" }) { row ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(colors.surface, RoundedCornerShape(8.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weight 1 gives the text column all width left after the Confirm button, so
                    // the button keeps its natural size at the row's end.
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = row.label,
                            style = AirframeTheme.typography.bodyStrong,
                            color = colors.ink,
                        )
                        Text(
                            text = row.amountLabel,
                            style = AirframeTheme.typography.caption,
                            color = colors.muted,
                        )
                        // A blank date and vendor line is omitted entirely. Longer lines are cut to
                        // two lines.
                        if (row.meta.isNotBlank()) {
                            Text(
                                text = row.meta,
                                style = AirframeTheme.typography.caption,
                                color = colors.muted,
                                maxLines = 2,
                            )
                        }
                    }
                    // The row's expense id is passed on; the key carries an "expense:" prefix.
                    // Confirmation goes through the route wrapper's onConfirm, which also updates
                    // the view model.
                    TextButton(onClick = { onConfirmProvisional(row.expenseId.orEmpty()) }) {
                        Text("Confirm")
                    }
                }
            }
        }

        item {
            Text(
                text = "Recent activity",
                style = AirframeTheme.typography.bodyStrong,
                color = colors.ink,
            )
        }
        // An empty recent list gets a single placeholder line in place of rows. The section
        // heading above it is shown in both cases.
        if (state.recent.isEmpty()) {
            item {
                Text(
                    text = "No syndicate income or expenses synced to this device yet.",
                    style = AirframeTheme.typography.body,
                    color = colors.muted,
                )
            }
        } else {
            // Keyed by the entry's own key. The provisional rows above use a prefixed form of
            // their key, so the two sections never share a key.
            items(state.recent, key = { it.key }) { entry ->
                LedgerExpenseRow(item = entry)
            }
        }

        item {
            // Last item, shown whether or not there is recent activity.
            Text(
                text = "Use the app sync control to push queued entries and pull the latest register.",
                style = AirframeTheme.typography.caption,
                color = colors.muted,
            )
        }
    }
}


/** One recent income or expense row: label and date line, amount, and its sync badge. */
@Composable
private fun LedgerExpenseRow(item: ProvisionTransactionRowUi) {
    // Uses the same card surface, corner radius and padding as the provisional rows, so both
    // sections look alike.
    val colors = AirframeTheme.colors
    // Top alignment keeps the amount level with the label even when the date line and a badge make
    // the left column taller.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.surface, RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1 lets the label column take the remaining width, leaving the amount at its
        // natural width on the right.
        Column(Modifier.weight(1f)) {
            Text(item.label, style = AirframeTheme.typography.bodyStrong, color = colors.ink)
            // Unlike in the provisional rows, the date line here is always rendered, even when
            // blank.
            Text(item.meta, style = AirframeTheme.typography.caption, color = colors.muted)
            // The first matching case wins, so at most one badge shows. With syncFailed and
            // pendingSync both true, only "Sync failed" appears. With all three false, no badge is
            // drawn.
            when {
                item.syncFailed -> PendingBadge(text = "Sync failed")
                // The badge's own default text is used for rows still waiting to sync.
                item.pendingSync -> PendingBadge()
                item.provisional -> PendingBadge(text = "Provisional")
            }
        }
        Text(item.amountLabel, style = AirframeTheme.typography.bodyStrong, color = colors.ink)
    }
}
