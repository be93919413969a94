/*
 * Converts one aircraft's recurring-expense DTOs into a loaded screen state, turning each row's
 * interval, amount and sync status into display text.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateRecurringExpenseDto

object RecurringExpensesPresentation {
    fun toState(
        reg: String,
        rows: List<PlatformSyndicateRecurringExpenseDto>,
    ): RecurringExpensesUiState = RecurringExpensesUiState(
        loading = false,
        aircraftReg = reg,
        rows = rows.map { row ->
            val cadence = when (row.recurrenceMonths) {
                // Only 12, 6 and 3 get their own label; every other value, such as 1 or 24, shows
                // as every month.
                12 -> "every 12 months"
                6 -> "every 6 months"
                3 -> "every 3 months"
                else -> "every month"
            }
            // The amount is parsed to pence and formatted again, so it follows MoneyFormatter's
            // style; any sync state other than pending or failed clears both flags.
            RecurringExpenseRowUi(
                id = row.id,
                description = row.description.ifBlank { "Recurring expense" },
                amountLabel = MoneyFormatter.formatPence(MoneyFormatter.parseToPence(row.amount)),
                scheduleLabel = "$cadence · next ${row.nextDueDate}",
                pendingSync = row.syncState == "pending",
                syncFailed = row.syncState == "failed",
            )
        },
    )
}
