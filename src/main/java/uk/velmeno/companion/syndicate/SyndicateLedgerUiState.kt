package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Display-ready syndicate ledger view model state.
 */
data class SyndicateLedgerUiState(
    val loading: Boolean = true,
    val syndicateName: String = "",
    val aircraftReg: String = "",
    val headline: String = "",
    val productName: String = "",
    val accountLabel: String = "",
    val accountTypeLabel: String = "",
    val companyName: String = "",
    val periodLabel: String = "",
    val bankBalanceLabel: String = "—",
    val incomeTotalLabel: String = "—",
    val expenseTotalLabel: String = "—",
    val netTotalLabel: String = "—",
    val incomeShare: Float = 0f,
    val expenseShare: Float = 0f,
    val coverageFraction: Float = 0f,
    val coverageTone: AirframeTone = AirframeTone.Neutral,
    val transactionCount: Int = 0,
    val invoiceCount: Int = 0,
    val billCount: Int = 0,
    val months: List<SyndicateLedgerMonthUi> = emptyList(),
    val transactions: List<SyndicateLedgerTransactionUi> = emptyList(),
    val syncedAtLabel: String = "",
    val available: Boolean = false,
    val emptyMessage: String = "",
    val unavailableMessage: String = "",
)
