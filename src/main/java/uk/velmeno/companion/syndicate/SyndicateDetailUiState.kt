/*
 * Snapshot of the syndicate detail screen; its defaults show a loading state with a dash as the
 * expense total.
 */
package uk.velmeno.companion.syndicate

data class SyndicateDetailUiState(
    val loading: Boolean = true,
    val aircraftId: String = "",
    val name: String = "",
    val aircraftReg: String = "",
    val incomeCount: Int = 0,
    val expenseCount: Int = 0,
    val totalExpensesLabel: String = "—",
    val expenses: List<SyndicateExpenseUi> = emptyList(),
)
