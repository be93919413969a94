/*
 * Screen state whose defaults mean still loading, with no rows yet.
 */
package uk.velmeno.companion.syndicate

data class RecurringExpensesUiState(
    val loading: Boolean = true,
    val aircraftReg: String = "",
    val rows: List<RecurringExpenseRowUi> = emptyList(),
)
