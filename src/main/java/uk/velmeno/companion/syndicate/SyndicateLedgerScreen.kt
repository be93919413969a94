/*
 * Shows a read-only syndicate ledger built from one SyndicateLedgerUiState. The route composable
 * collects the view model's state and passes it to the stateless screen, which lays out the
 * header, summary, cash movement, monthly cards, transaction list and footer as items of a single
 * LazyColumn. Most figures arrive as ready-made labels and fractions in the state, while monthly
 * figures come as pence and are formatted and split into bar fractions in this file. Tapping a
 * transaction stores it in local selection state, which opens a modal bottom sheet with its
 * details until dismissed.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MenuBook
import androidx.compose.material.icons.outlined.ReceiptLong
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.core.ui.components.FinanceCoverageDial
import uk.velmeno.companion.core.ui.components.FinanceFlowCompareBar
import uk.velmeno.companion.core.ui.components.LoadingState
import uk.velmeno.companion.core.ui.components.Pill
import uk.velmeno.companion.core.ui.components.RecordCard
import uk.velmeno.companion.core.ui.theme.AirframeTheme
import uk.velmeno.companion.core.ui.theme.AirframeTone
import kotlin.ranges.coerceAtLeast

/**
 * Entry point that takes its state from a Hilt-provided view model; the modifier is passed
 * straight through to the screen.
 */
@Composable
fun SyndicateLedgerRouteScreen(
    modifier: Modifier = Modifier,
    model: SyndicateLedgerViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so updates pause while the screen is below STARTED, and
    // each new state recomposes the screen below.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    SyndicateLedgerScreen(state = uiState, modifier = modifier)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SyndicateLedgerScreen(
    state: SyndicateLedgerUiState,
    modifier: Modifier = Modifier,
) {
    // This return comes before the selection and sheet state are remembered, so while loading they
    // are not kept; when loading turns true again, any open detail sheet is dropped and the
    // selection starts from null.
    if (state.loading) {
        LoadingState(modifier)
        return
    }

    // Holds the tapped transaction object itself rather than its id; null means no detail sheet is
    // shown. Card clicks set it and dismissing the sheet clears it.
    var selectedTx by remember { mutableStateOf<SyndicateLedgerTransactionUi?>(null) }
    // With skipPartiallyExpanded set, the sheet opens straight to its full height and has no
    // half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val colors = AirframeTheme.colors

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header item is emitted in every non-loading case, including the unavailable one, so
        // it is always the first row.
        item {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Being the only child of the Row, the card's weight of 1f makes it take the full
                // width.
                SyndicateColouredHubCard(
                    state.productName,
                    state.headline,
                    Color(0xFF6B7280),
                    onClick = {},
                    modifier = Modifier.weight(1f),
                    icon = Icons.Outlined.MenuBook,
                    iconBackground = Color(0xFFF3F4F6),
                    iconTint = Color(0xFF6B7280),
                )
            }
            // The syndicate name and registration line appears only when a registration is
            // present; a syndicate name without a registration is never shown.
            if (state.aircraftReg.isNotBlank()) {
                Text(
                    text = "${state.syndicateName} · ${state.aircraftReg}",
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                    modifier = Modifier.padding(top = 8.dp),
                )
            }
        }

        // An unavailable ledger with an explanation shows only the header and that explanation.
        if (!state.available && state.unavailableMessage.isNotBlank()) {
            item {
                RecordCard {
                    Text(
                        text = "Ledger unavailable",
                        color = colors.ink,
                        style = AirframeTheme.typography.bodyStrong,
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = state.unavailableMessage,
                        color = colors.muted,
                        style = AirframeTheme.typography.body,
                    )
                }
            }
            // Ending the builder here adds no further items, but the bottom sheet code after the
            // LazyColumn still runs. When available is false but the message is blank, this branch
            // is skipped and the full ledger is shown.
            return@LazyColumn
        }

        // Summary card: account type, optional company and period, the balance, and the three
        // totals, all taken as preformatted labels from the state.
        item {
            RecordCard {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight on this column pushes the account pill to the right edge and lets
                    // long names wrap instead of crowding it.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = state.accountTypeLabel,
                            color = colors.ink,
                            style = AirframeTheme.typography.bodyStrong,
                        )
                        if (state.companyName.isNotBlank()) {
                            Text(
                                text = state.companyName,
                                color = colors.ink2,
                                style = AirframeTheme.typography.body,
                            )
                        }
                        if (state.periodLabel.isNotBlank()) {
                            Text(
                                text = "Accounting period · ${state.periodLabel}",
                                color = colors.muted,
                                style = AirframeTheme.typography.caption,
                            )
                        }
                    }
                    // The pill is shown even when the account label is blank, since nothing here
                    // checks it.
                    Pill(
                        text = state.accountLabel,
                        tone = AirframeTone.Neutral,
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Estimated bank balance",
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
                Text(
                    text = state.bankBalanceLabel,
                    color = colors.ink,
                    style = AirframeTheme.typography.heading,
                )
                Spacer(modifier = Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The three cells share equal weights, so each gets a third of the row
                    // whatever its text length.
                    LedgerStatCell(label = "Money in", value = state.incomeTotalLabel, modifier = Modifier.weight(1f))
                    LedgerStatCell(label = "Money out", value = state.expenseTotalLabel, modifier = Modifier.weight(1f))
                    LedgerStatCell(label = "Net", value = state.netTotalLabel, modifier = Modifier.weight(1f))
                }
            }
        }

        // The cash movement card depends on whether the list has transactions, even though its
        // shares and cover come from separate state fields.
        if (state.transactions.isNotEmpty()) {
            item {
                RecordCard {
                    Text(
                        text = "Cash movement",
                        color = colors.ink,
                        style = AirframeTheme.typography.bodyStrong,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    FinanceFlowCompareBar(
                        inFraction = state.incomeShare,
                        outFraction = state.expenseShare,
                        inLabel = "Receipts",
                        outLabel = "Payments",
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // The percentage truncates toward zero, so 0.756 shows as "75%"; nothing here
                    // clamps the fraction, so 1.2 would show as "120%".
                    FinanceCoverageDial(
                        fraction = state.coverageFraction,
                        tone = state.coverageTone,
                        centerLabel = "${(state.coverageFraction * 100).toInt()}%",
                        caption = "inflow cover",
                    )
                }
            }
        }

        // The heading and month cards are left out entirely when there are no months.
        if (state.months.isNotEmpty()) {
            item {
                Text(
                    text = "Recent months",
                    color = colors.ink,
                    style = AirframeTheme.typography.bodyStrong,
                )
            }
            // Keys must be unique across the whole LazyColumn, and Compose throws on duplicates,
            // so a month key must not repeat another month key or equal any transaction id.
            items(state.months, key = { it.key }) { month ->
                RecordCard {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = month.label,
                            color = colors.ink2,
                            style = AirframeTheme.typography.bodyStrong,
                        )
                        // The pill tone follows the sign of the net, so a month that breaks even is good.
                        Pill(
                            text = MoneyLabel(month.incomePence - month.expensePence),
                            tone = if (month.incomePence >= month.expensePence) AirframeTone.Good else AirframeTone.Warn,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Both cells format raw pence through MoneyLabel, unlike the summary row,
                        // which uses labels from the state.
                        LedgerStatCell(label = "In", value = MoneyLabel(month.incomePence), modifier = Modifier.weight(1f))
                        LedgerStatCell(label = "Out", value = MoneyLabel(month.expensePence), modifier = Modifier.weight(1f))
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    // The out part is taken as its own share of the month total, so a month with
                    // no movement leaves both parts of the bar empty. The summary bar above also
                    // passes two separately supplied shares.
                    val incomeShare = monthShare(month.incomePence, month.expensePence, income = true)
                    // For example, 30000 in and 10000 out give a total of 40000, so the bar gets
                    // 0.75 for in and 0.25 for out.
                    FinanceFlowCompareBar(
                        inFraction = incomeShare,
                        outFraction = monthShare(month.incomePence, month.expensePence, income = false),
                        inLabel = "In",
                        outLabel = "Out",
                    )
                }
            }
        }

        // The transactions heading is always shown, even when the list below is empty.
        item {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Bank transactions",
                    color = colors.ink,
                    style = AirframeTheme.typography.bodyStrong,
                )
                // The sync time is shown only when a label is present, as "Synced" followed by
                // that label.
                if (state.syncedAtLabel.isNotBlank()) {
                    Text(
                        text = "Synced ${state.syncedAtLabel}",
                        color = colors.muted,
                        style = AirframeTheme.typography.caption,
                    )
                }
            }
            // The counts line appears when either count is positive, so it can read "0 invoices"
            // when there are only bills.
            if (state.invoiceCount > 0 || state.billCount > 0) {
                Text(
                    text = "${state.invoiceCount} invoices · ${state.billCount} bills in workspace",
                    color = colors.muted,
                    style = AirframeTheme.typography.caption,
                )
            }
        }

        // With no transactions, the state's own empty message is used, or the fixed fallback when
        // that message is blank.
        if (state.transactions.isEmpty()) {
            item {
                Text(
                    text = state.emptyMessage.ifBlank { "No transactions to show." },
                    color = colors.muted,
                    style = AirframeTheme.typography.body,
                )
            }
        } else {
            // Each card is keyed by the transaction id, and a tap stores that transaction in the
            // selection state to open the detail sheet.
            items(state.transactions, key = { it.id }) { tx ->
                RecordCard(Modifier.clickable { selectedTx = tx }) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = tx.date,
                                color = colors.muted,
                                style = AirframeTheme.typography.caption,
                            )
                            // Long descriptions are cut to two lines with an ellipsis, and the
                            // full text is shown in the detail sheet.
                            Text(
                                text = tx.description,
                                color = colors.ink,
                                style = AirframeTheme.typography.bodyStrong,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // The match label is optional and takes up no space when blank.
                            if (tx.matchLabel.isNotBlank()) {
                                Text(
                                    text = tx.matchLabel,
                                    color = colors.muted,
                                    style = AirframeTheme.typography.caption,
                                )
                            }
                        }
                        Column(horizontalAlignment = Alignment.End) {
                            Text(
                                text = tx.amountLabel,
                                color = colors.ink,
                                style = AirframeTheme.typography.mono,
                            )
                            // The IN or OUT pill follows the isIncome flag, not the sign of any
                            // amount.
                            Pill(
                                text = if (tx.isIncome) "IN" else "OUT",
                                tone = if (tx.isIncome) AirframeTone.Good else AirframeTone.Warn,
                                modifier = Modifier.height(IntrinsicSize.Min),
                            )
                        }
                    }
                }
            }
        }

        // The read-only notice is the last item in every non-loading, available case; the
        // unavailable branch returns before reaching it.
        item {
            Text(
                text = "Read-only copy from your Airframe workspace. Edit entries on the web register; changes appear after sync.",
                color = colors.muted,
                style = AirframeTheme.typography.caption,
            )
        }
    }

    // The sheet is composed only while a transaction is selected. It shows the object captured at
    // tap time, so a later state update does not change an open sheet until it is reopened.
    selectedTx?.let { tx ->
        ModalBottomSheet(
            onDismissRequest = { selectedTx = null },
            sheetState = sheetState,
        ) {
            TransactionDetailSheet(
                tx = tx,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Detail view for one transaction: a coloured card, the amount, a receipt or payment pill, then
 * reference, match and notes lines, each of which is left out when blank.
 */
@Composable
private fun TransactionDetailSheet(
    tx: SyndicateLedgerTransactionUi,
    modifier: Modifier = Modifier,
) {
    val colors = AirframeTheme.colors
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Accent, icon background and tint all switch on isIncome, using one colour set for
            // receipts and another for payments.
            SyndicateColouredHubCard(
                tx.description,
                tx.date,
                if (tx.isIncome) Color(0xFF2D8F6F) else Color(0xFFC17A2E),
                onClick = {},
                icon = Icons.Outlined.ReceiptLong,
                iconBackground = if (tx.isIncome) Color(0xFFDFF3EE) else Color(0xFFF8E8D6),
                iconTint = if (tx.isIncome) Color(0xFF2D8F6F) else Color(0xFFC17A2E),
            )
        }
        Text(
            text = tx.amountLabel,
            color = colors.ink,
            style = AirframeTheme.typography.heading,
        )
        Pill(
            text = if (tx.isIncome) "Receipt" else "Payment",
            tone = if (tx.isIncome) AirframeTone.Good else AirframeTone.Warn,
        )
        if (tx.reference.isNotBlank()) {
            DetailLine("Reference", tx.reference)
        }
        if (tx.matchLabel.isNotBlank()) {
            DetailLine("Matched document", tx.matchLabel)
        }
        if (tx.notes.isNotBlank()) {
            DetailLine("Notes", tx.notes)
        }
    }
}

/**
 * A caption label stacked above its value, used for the optional detail rows.
 */
@Composable
private fun DetailLine(
    label: String,
    value: String,
) {
    val colors = AirframeTheme.colors
    Column {
        Text(
            text = label,
            color = colors.muted,
            style = AirframeTheme.typography.caption,
        )
        Text(
            text = value,
            color = colors.ink,
            style = AirframeTheme.typography.body,
        )
    }
}

/**
 * A caption label over a monospaced value; its width comes from the caller's modifier, which in
 * this file is always a row weight.
 */
@Composable
private fun LedgerStatCell(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        Text(
            text = label,
            color = AirframeTheme.colors.muted,
            style = AirframeTheme.typography.caption,
        )
        Text(
            text = value,
            color = AirframeTheme.colors.ink,
            style = AirframeTheme.typography.mono,
        )
    }
}

/**
 * Returns one side's fraction of the month's combined movement; the income flag chooses which side
 * goes on top.
 */
private fun monthShare(
    incomePence: Int,
    expensePence: Int,
    income: Boolean,
): Float {
    // Clamping the total to at least 1 avoids dividing by zero: with 0 in and 0 out, the total
    // becomes 1 and both shares are 0f.
    val total = (incomePence + expensePence).coerceAtLeast(1)
    return if (income) incomePence.toFloat() / total else expensePence.toFloat() / total
}

/**
 * A thin wrapper so every pence amount in this file goes through the same MoneyFormatter call.
 */
private fun MoneyLabel(pence: Int): String = MoneyFormatter.formatPence(pence)

/**
 * Preview in the light theme only.
 */
@Preview(showBackground = true)
@Composable
private fun SyndicateLedgerPreview() {
    AirframeTheme(darkTheme = false) {
        SyndicateLedgerPreviewContent()
    }
}

/** A month and one receipt, enough to show the summary, month and transaction cards. */
@Composable
private fun SyndicateLedgerPreviewContent() {
    // The sample month's 30000 in and 10000 out give the same 0.75 and 0.25 split as the summary
    // shares set here, so both bars show the same proportions.
    SyndicateLedgerScreen(
        state = SyndicateLedgerUiState(
            loading = false,
            syndicateName = "Alpha Group",
            aircraftReg = "G-ABCD",
            productName = "Syndicate ledger",
            available = true,
            incomeShare = 0.75f,
            expenseShare = 0.25f,
            coverageFraction = 0.75f,
            months = listOf(SyndicateLedgerMonthUi("2026-07", "Jul 2026", 30000, 10000)),
            transactions = listOf(
                SyndicateLedgerTransactionUi(
                    id = "t1",
                    date = "2026-07-19",
                    description = "Member contribution",
                    reference = "",
                    amountLabel = MoneyLabel(30000),
                    amountPence = 30000,
                    isIncome = true,
                    notes = "",
                    matchLabel = "",
                ),
            ),
        ),
    )
}
