/*
 * Turns one aircraft's syndicate contribution and expense records into the finance screen state.
 * Amounts are summed in pence, and from those sums come the bar shares, a coverage fraction, a
 * tone and the display labels. The view model calls toState again on each accounting emission.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto

object FinanceTasksPresentation {
    fun toState(
        syndicateId: String,
        aircraftId: String,
        name: String,
        reg: String,
        contributions: List<PlatformSyndicateContributionDto>,
        expenses: List<PlatformSyndicateExpenseDto>,
    ): FinanceTasksUiState {
        // Every contribution counts here, whatever its status, and amounts are summed as whole
        // pence.
        val incomePence = contributions.sumOf { MoneyFormatter.parseToPence(it.amount) }
        // Provisional expenses are left out of the totals
        val expensesPence = expenses
            .filter { it.recordStatus != "provisional" }
            .sumOf { MoneyFormatter.parseToPence(it.amount) }
        val netPence = incomePence - expensesPence

        // The floor of 1 keeps the divisions defined when both totals are zero, which gives shares
        // of 0 and 0. For example, income 300 and expenses 100 give shares of 0.75 and 0.25.
        val totalForBars = (incomePence + expensesPence).coerceAtLeast(1)
        val incomeShare = (incomePence.toFloat() / totalForBars.toFloat()).coerceIn(0f, 1f)
        val expenseShare = (expensesPence.toFloat() / totalForBars.toFloat()).coerceIn(0f, 1f)

        // Income-to-expense ratio, capped at 1.5x and scaled into 0..1
        val coverageFraction = if (expensesPence <= 0) {
            // When there are no counted expenses, any income gives full coverage and no income
            // gives 0.
            if (incomePence > 0) 1f else 0f
        } else {
            // Income 1200 against expenses 1000 gives 1.2, and 1.2 / 1.5 is 0.8. Income 3000 is
            // capped at 1.5 and gives 1.0.
            val coverage = incomePence.toFloat() / expensesPence.toFloat()
            (coverage.coerceIn(0f, 1.5f) / 1.5f)
        }

        val netTone = when {
            netPence < 0 -> AirframeTone.Crit
            // Neutral applies only when both lists are empty. Provisional-only expenses give a net
            // of 0 with expensesPence 0, and that case falls through to Good.
            netPence == 0 && contributions.isEmpty() && expenses.isEmpty() -> AirframeTone.Neutral
            // This uses integer division. With expenses 1000, a net of 50 is below 100, so the
            // tone is Warn.
            netPence < expensesPence / 10 -> AirframeTone.Warn
            else -> AirframeTone.Good
        }

        // A label is a dash only when its list is empty. The counts include provisional expenses,
        // but the expense total does not.
        return FinanceTasksUiState(
            loading = false,
            syndicateId = syndicateId,
            aircraftId = aircraftId,
            name = name,
            aircraftReg = reg,
            totalIncomeLabel = if (contributions.isEmpty()) "—" else MoneyFormatter.formatPence(incomePence),
            totalExpensesLabel = if (expenses.isEmpty()) "—" else MoneyFormatter.formatPence(expensesPence),
            netBalanceLabel = if (contributions.isEmpty() && expenses.isEmpty()) "—" else MoneyFormatter.formatPence(netPence),
            incomeCount = contributions.size,
            expenseCount = expenses.size,
            incomeShare = incomeShare,
            expenseShare = expenseShare,
            netCoverageFraction = coverageFraction.coerceIn(0f, 1f),
            netTone = netTone,
        )
    }
}
