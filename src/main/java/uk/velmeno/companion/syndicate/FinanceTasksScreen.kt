/*
 * Shows an aircraft syndicate's finance overview and routes the user to the finance tasks. The
 * route composable collects UI state and tenancy labels from two Hilt-provided view models. It
 * hands them to a stateless screen, turning each navigation callback into a no-argument lambda
 * that supplies identifiers taken from the state. The screen renders either a loading placeholder
 * or a lazy list. The list holds a header, a cash-flow card of totals, bars, meters and a dial,
 * then five coloured hub cards, each forwarding its click to one of those lambdas.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBalanceWallet
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.EventRepeat
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.AirframeTextFormat
import uk.velmeno.companion.core.ui.components.FinanceCoverageDial
import uk.velmeno.companion.core.ui.components.FinanceFlowCompareBar
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Meter
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.core.ui.theme.colors
import uk.velmeno.companion.data.billing.TenancyLabels

/**
 * The outer callbacks take plain strings in a fixed order. Income gets aircraftId, aircraftReg,
 * syndicateId. Expense and recurring get aircraftId, aircraftReg. Full accounting and accounts get
 * syndicateId, aircraftId, name, aircraftReg. Reordering the arguments here silently swaps values
 * at the destination, because all of them are String.
 */
@Composable
fun FinanceTasksRouteScreen(
    onRecordIncome: (String, String, String) -> Unit,
    onRecordExpense: (String, String) -> Unit,
    onOpenRecurring: (String, String) -> Unit,
    onOpenFullAccounting: (String, String, String, String) -> Unit,
    onOpenAccounts: (String, String, String, String) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: FinanceTasksViewModel = hiltViewModel(),
    labelsViewModel: TenancyLabelsViewModel = hiltViewModel(),
) {
    // Both flows are collected only while the lifecycle is at least STARTED. Because `state` is a
    // delegated local, the lambdas below read its current value when clicked, not the value from
    // when they were created.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val labels by labelsViewModel.labels.collectAsStateWithLifecycle()
    FinanceTasksScreen(
        state = state,
        labels = labels,
        onRecordIncome = {
            onRecordIncome(state.aircraftId, state.aircraftReg, state.syndicateId)
        },
        onRecordExpense = { onRecordExpense(state.aircraftId, state.aircraftReg) },
        onOpenRecurring = { onOpenRecurring(state.aircraftId, state.aircraftReg) },
        onOpenFullAccounting = {
            onOpenFullAccounting(
                state.syndicateId,
                state.aircraftId,
                state.name,
                state.aircraftReg,
            )
        },
        onOpenAccounts = {
            onOpenAccounts(
                state.syndicateId,
                state.aircraftId,
                state.name,
                state.aircraftReg,
            )
        },
        modifier = modifier,
    )
}

/**
 * The screen is stateless: everything it shows comes from `state` and `labels`. When `labels` is
 * omitted, a default-constructed TenancyLabels supplies the expense card's subtitle.
 */
@Composable
fun FinanceTasksScreen(
    state: FinanceTasksUiState,
    labels: TenancyLabels = TenancyLabels(),
    onRecordIncome: () -> Unit,
    onRecordExpense: () -> Unit,
    onOpenRecurring: () -> Unit,
    onOpenFullAccounting: () -> Unit,
    onOpenAccounts: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // While loading, only the placeholder is emitted and the early return skips the whole list, so
    // no totals or cards appear until `loading` is false.
    if (state.loading) {
        LoadingState(modifier)
        return
    }

    val colors = AirframeTheme.colors
    // The hub card colours are fixed ARGB values rather than theme colours, so they do not follow
    // the theme. Each card uses its Bg colour for both the icon background and the accent, and its
    // Fg colour for the icon tint.
    val incomeBg = Color(0xFF2D8F6F)
    val incomeFg = Color(0xFFDFF3EE)
    val expenseBg = Color(0xFFC17A2E)
    val expenseFg = Color(0xFFF8E8D6)
    val membershipBg = Color(0xFF4C6FD8)
    val membershipFg = Color(0xFFE3EBFF)
    val recurringBg = Color(0xFFC4A035)
    val recurringFg = Color(0xFFF5EDD4)
    val accountingBg = Color(0xFF2D6A4F)
    val accountingFg = Color(0xFFD8F3E5)

    // Each `item` below is one list entry, so the header pair and the cash-flow card each scroll
    // as a single unit.
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        item {
            Text(
                text = AirframeTextFormat.headerCaps("Finances & tasks"),
                style = AirframeTheme.typography.heading,
                color = colors.ink,
            )
            // Name and registration are joined with a middle dot. If either string is empty, the
            // dot and spacing still show.
            Text(
                text = "${state.name} · ${state.aircraftReg}",
                style = AirframeTheme.typography.body,
                color = colors.muted,
                modifier = Modifier.padding(top = 4.dp, bottom = 8.dp),
            )
        }

        item {
            RecordCard {
                Text(
                    text = "Syndicate cash flow",
                    style = AirframeTheme.typography.bodyStrong,
                    color = colors.ink,
                )
                Spacer(Modifier.height(12.dp))
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) lets this column take the width left over after the dial, which
                    // keeps its natural size on the right.
                    Column(
                        Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Income is always shown in the Good tone and expenses always in Warn.
                        // Only the net row takes its tone from the state.
                        FinanceSummaryRow(
                            "Income",
                            state.totalIncomeLabel,
                            AirframeTone.Good,
                        )
                        FinanceSummaryRow(
                            "Expenses",
                            state.totalExpensesLabel,
                            AirframeTone.Warn,
                        )
                        FinanceSummaryRow(
                            "Net",
                            state.netBalanceLabel,
                            state.netTone,
                        )
                        // The counts come straight from the state as numbers, so the caption
                        // reads, for example, "3 income · 5 expenses".
                        Text(
                            text = "${state.incomeCount} income · ${state.expenseCount} expenses",
                            style = AirframeTheme.typography.caption,
                            color = colors.muted,
                        )
                        // The same incomeShare and expenseShare values drive both this compare bar
                        // and the two meters below it, so the card shows the proportions twice.
                        // The values are passed positionally, income first.
                        FinanceFlowCompareBar(
                            state.incomeShare,
                            state.expenseShare,
                            "Income share",
                            "Expense share",
                        )
                        Text(
                            text = "Income vs outgoings",
                            style = AirframeTheme.typography.caption,
                            color = colors.muted,
                        )
                        // The meters take the share fractions unchanged. Any clamping or
                        // normalisation of these values is left to the state and to Meter.
                        Meter(
                            fraction = state.incomeShare,
                            tone = AirframeTone.Good,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        Meter(
                            fraction = state.expenseShare,
                            tone = AirframeTone.Warn,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // The dial draws netCoverageFraction in the net tone and repeats
                    // netBalanceLabel at its centre, so the net figure appears both in the summary
                    // row and here.
                    FinanceCoverageDial(
                        fraction = state.netCoverageFraction,
                        tone = state.netTone,
                        centerLabel = state.netBalanceLabel,
                        caption = "Net position",
                        modifier = Modifier.padding(start = 8.dp),
                    )
                }
            }
        }

        item {
            // The hub cards appear in this order: accounting, income, expense, recurring,
            // membership. Accounting and membership share the wallet icon and differ only in
            // colour and text.
            SyndicateColouredHubCard(
                title = "Syndicate accounting",
                subtitle = "Provision hub, confirm provisionals, and recent register activity",
                iconBackground = accountingBg,
                onClick = onOpenFullAccounting,
                icon = Icons.Outlined.AccountBalanceWallet,
                iconTint = accountingFg,
                accent = accountingBg,
            )
        }

        item {
            SyndicateColouredHubCard(
                title = "Income recording",
                subtitle = "Log member contributions and credits",
                iconBackground = incomeBg,
                onClick = onRecordIncome,
                icon = Icons.Outlined.ArrowDownward,
                iconTint = incomeFg,
                accent = incomeBg,
            )
        }

        item {
            // This is the only text on the screen that comes from TenancyLabels. Every other title
            // and subtitle is a literal.
            SyndicateColouredHubCard(
                title = "Expense recording",
                subtitle = labels.captureExpensesSubtitle,
                iconBackground = expenseBg,
                onClick = onRecordExpense,
                icon = Icons.Outlined.ArrowUpward,
                iconTint = expenseFg,
                accent = expenseBg,
            )
        }

        item {
            // The subtitle names the scheduling intervals, but this screen only forwards the
            // click. The intervals themselves are offered wherever onOpenRecurring navigates.
            SyndicateColouredHubCard(
                title = "Recurring expenses",
                subtitle = "Schedule provisioned outgoings (1, 3, 6, or 12 months)",
                iconBackground = recurringBg,
                onClick = onOpenRecurring,
                icon = Icons.Outlined.EventRepeat,
                iconTint = recurringFg,
                accent = recurringBg,
            )
        }

        item {
            SyndicateColouredHubCard(
                title = "Membership accounts",
                subtitle = "Balances, usage, and contribution history",
                iconBackground = membershipBg,
                onClick = onOpenAccounts,
                icon = Icons.Outlined.AccountBalanceWallet,
                iconTint = membershipFg,
                accent = membershipBg,
            )
        }
    }
}

/**
 * Lays out one summary line: a muted caption label on the left and the value on the right in the
 * tone's foreground colour, pushed apart by SpaceBetween across the full width.
 */
@Composable
private fun FinanceSummaryRow(
    label: String,
    value: String,
    tone: AirframeTone,
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            style = AirframeTheme.typography.caption,
            color = AirframeTheme.colors.muted,
        )
        Text(
            text = value,
            style = AirframeTheme.typography.bodyStrong,
            color = tone.colors().fg,
        )
    }
}
