/*
 * One ledger transaction for display, with a formatted amount label plus its raw pence value.
 */
package uk.velmeno.companion.syndicate

data class SyndicateLedgerTransactionUi(
    val id: String,
    val date: String,
    val description: String,
    val reference: String,
    val amountLabel: String,
    val amountPence: Int,
    val isIncome: Boolean,
    val notes: String,
    val matchLabel: String,
)
