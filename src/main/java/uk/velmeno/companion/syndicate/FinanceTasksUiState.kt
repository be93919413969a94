/*
 * Holds an immutable snapshot of the finance screen; its defaults describe the loading state, with
 * dash labels and zero counts, shares and coverage.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * When built by FinanceTasksPresentation, both shares and netCoverageFraction lie within 0..1.
 */
data class FinanceTasksUiState(
    val loading: Boolean = true,
    val syndicateId: String = "",
    val aircraftId: String = "",
    val name: String = "",
    val aircraftReg: String = "",
    val totalIncomeLabel: String = "—",
    val totalExpensesLabel: String = "—",
    val netBalanceLabel: String = "—",
    val incomeCount: Int = 0,
    val expenseCount: Int = 0,
    val incomeShare: Float = 0f,
    val expenseShare: Float = 0f,
    val netCoverageFraction: Float = 0f,
    val netTone: AirframeTone = AirframeTone.Good,
)
