/*
 * Display row for one syndicate expense, with preformatted amount and date labels.
 */
package uk.velmeno.companion.syndicate

data class SyndicateExpenseUi(
    val id: String,
    val description: String,
    val vendor: String,
    val amountLabel: String,
    val spentAt: String,
    val hasReceipt: Boolean,
)
