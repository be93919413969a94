/*
 * Turns syndicate contribution and expense records into one provision hub state. Each record
 * becomes a transaction row. Provisional expenses are also listed on their own, and all the rows
 * are merged into a recent list.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.common.MoneyFormatter
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto

internal object SyndicateProvisionHubPresentation {
    fun toState(
        name: String,
        reg: String,
        contributions: List<PlatformSyndicateContributionDto>,
        expenses: List<PlatformSyndicateExpenseDto>,
    ): SyndicateProvisionHubUiState {
        // Hyphens in the contribution type become spaces, so a type one-off reads "Income · one
        // off". The income: key prefix keeps these keys apart from expense rows that share an id.
        val fromContribs = contributions.map {
            ProvisionTransactionRowUi(
                key = "income:${it.id}",
                label = "Income · ${it.contributionType.replace('-', ' ')}",
                meta = it.receivedAt,
                amountLabel = MoneyFormatter.formatPence(MoneyFormatter.parseToPence(it.amount)),
                pendingSync = it.syncState == "pending",
                syncFailed = it.syncState == "failed",
                provisional = false,
            )
        }
        val expenseRows = expenses.map {
            // meta joins only the non-blank values of spentAt and vendor, so when both are blank
            // it is an empty string. expenseId is set only for provisional rows.
            ProvisionTransactionRowUi(
                key = "expense:${it.id}",
                label = it.description.ifBlank { "Expense" },
                meta = listOf(it.spentAt, it.vendor).filter { v -> v.isNotBlank() }.joinToString(" · "),
                amountLabel = MoneyFormatter.formatPence(MoneyFormatter.parseToPence(it.amount)),
                pendingSync = it.syncState == "pending",
                syncFailed = it.syncState == "failed",
                provisional = it.recordStatus == "provisional",
                expenseId = it.id.takeIf { _ -> it.recordStatus == "provisional" },
            )
        }
        // Provisional rows that are still pending sync are left out of this list.
        val provisional = expenseRows.filter { it.provisional && !it.pendingSync }
        // The counts use the full input lists. recent sorts the merged rows by meta as text,
        // highest first, and keeps at most 25.
        return SyndicateProvisionHubUiState(
            loading = false,
            name = name,
            aircraftReg = reg,
            incomeCount = contributions.size,
            expenseCount = expenses.size,
            provisionalExpenses = provisional,
            recent = (fromContribs + expenseRows)
                .sortedByDescending { it.meta }
                .take(25),
        )
    }
}
