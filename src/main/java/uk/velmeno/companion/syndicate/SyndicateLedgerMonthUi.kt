/*
 * One month's ledger income and expense totals, in pence, for display.
 */
package uk.velmeno.companion.syndicate

data class SyndicateLedgerMonthUi(
    val key: String,
    val label: String,
    val incomePence: Int,
    val expensePence: Int,
)
