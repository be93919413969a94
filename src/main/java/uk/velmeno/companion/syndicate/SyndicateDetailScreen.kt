/*
 * Compose UI for one syndicate's detail view. The route collects the view model's state stream and
 * passes each snapshot to a stateless screen. That screen shows either a loading indicator or a
 * scrolling list: a summary card, a heading, and then either an empty-state message or one card
 * per expense. The private helpers share the theme's typography and colours.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.PrimaryButton
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import androidx.compose.ui.Alignment
import uk.velmeno.companion.core.ui.theme.AirframeColors

/** Stateful route — binds [SyndicateDetailViewModel] and hands the aircraft id and registration to record-expense. */
@Composable
fun SyndicateDetailRouteScreen(
    onRecordExpense: (String, String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: SyndicateDetailViewModel = hiltViewModel(),
) {
    // Collection is tied to the lifecycle, so state is gathered only while the owner is at least
    // started.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // uiState is a delegated read, so the wrapped callback fetches aircraftId and aircraftReg from
    // the latest state when it is clicked, not from the state at composition.
    SyndicateDetailScreen(
        state = uiState,
        onRecordExpense = { onRecordExpense(uiState.aircraftId, uiState.aircraftReg) },
        modifier = modifier,
    )
}

/**
 * Stateless UI for one syndicate: its ledger summary, the synced expenses, and the entry point
 * to [record an expense][onRecordExpense].
 */
@Composable
fun SyndicateDetailScreen(
    state: SyndicateDetailUiState,
    onRecordExpense: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The early return means that while loading, neither the list nor its counts are composed.
    if (state.loading) {
        LoadingState(modifier)
        return
    }
    val colors = AirframeTheme.colors
    // The bottom padding of 88dp, against 16dp on the other sides, leaves extra space below the
    // last expense card.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 88.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            RecordCard {
                Text(state.name, style = AirframeTheme.typography.heading, color = colors.ink)
                Text(state.aircraftReg, style = AirframeTheme.typography.mono, color = colors.ink2)
                Spacer(Modifier.height(12.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each of the three cells has weight 1f, so each takes a third of the row's
                    // width.
                    SummaryCell("Income entries", state.incomeCount.toString(), Modifier.weight(1f))
                    SummaryCell("Expenses", state.expenseCount.toString(), Modifier.weight(1f))
                    SummaryCell("Expense total", state.totalExpensesLabel, Modifier.weight(1f))
                }
                Spacer(Modifier.height(16.dp))
                PrimaryButton("Record expense", onRecordExpense, modifier = Modifier.fillMaxWidth())
            }
        }

        item {
            Text(
                "Recent expenses",
                style = AirframeTheme.typography.bodyStrong,
                color = colors.ink,
            )
        }
        // An empty list still produces a single message item, so the heading is never left with
        // nothing below it.
        if (state.expenses.isEmpty()) {
            item {
                Text(
                    "No expenses synced yet. Record an expense with an optional receipt photo.",
                    style = AirframeTheme.typography.body,
                    color = colors.muted,
                )
            }
        } else {
            // Keying by id keeps each row's identity stable when the list changes. Ids must be
            // unique within the list, because lazy lists reject duplicate keys.
            items(state.expenses, key = { it.id }) { expense ->
                SyndicateExpenseItem(expense = expense, colors = colors)
            }
        }
    }
}

/**
 * The label is drawn as a muted caption above its value in mono type. Width comes entirely from
 * the caller's modifier.
 */
@Composable
private fun SummaryCell(label: String, value: String, modifier: Modifier = Modifier) {
    Column(modifier) {
        Text(label, style = AirframeTheme.typography.caption, color = AirframeTheme.colors.muted)
        Text(value, style = AirframeTheme.typography.mono, color = AirframeTheme.colors.ink)
    }
}

/** One expense row: description and vendor, then amount, date and whether a receipt is attached. */
@Composable
private fun SyndicateExpenseItem(expense: SyndicateExpenseUi, colors: AirframeColors) {
    RecordCard {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Column(Modifier.weight(1f)) {
                Text(expense.description, style = AirframeTheme.typography.bodyStrong, color = colors.ink)
                // A vendor that is empty or only whitespace omits the line entirely, rather than
                // leaving a blank caption.
                if (expense.vendor.isNotBlank()) {
                    Text(expense.vendor, style = AirframeTheme.typography.caption, color = colors.muted)
                }
            }
            // The left column's weight lets it take all leftover width. This column keeps its
            // natural size and right-aligns the amount and date.
            Column(horizontalAlignment = Alignment.End) {
                Text(expense.amountLabel, style = AirframeTheme.typography.mono, color = colors.ink)
                // With a receipt, the caption is spentAt followed by " · Receipt". Without one, it
                // is spentAt alone.
                Text(
                    if (expense.hasReceipt) "${expense.spentAt} · Receipt" else expense.spentAt,
                    style = AirframeTheme.typography.caption,
                    color = colors.muted,
                )
            }
        }
    }
}
