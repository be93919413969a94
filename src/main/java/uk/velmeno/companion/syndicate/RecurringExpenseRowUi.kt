/*
 * UI model for one recurring-expense row, with labels already formatted.
 */
package uk.velmeno.companion.syndicate

data class RecurringExpenseRowUi(
    val id: String,
    val description: String,
    val amountLabel: String,
    val scheduleLabel: String,
    val pendingSync: Boolean,
    val syncFailed: Boolean,
)
