/*
 * One dated finance activity entry with a preformatted amount; pending defaults to false.
 */
package uk.velmeno.companion.syndicate

data class FinanceActivityRow(
    val date: String,
    val title: String,
    val detail: String,
    val amountLabel: String,
    val pending: Boolean = false,
)
