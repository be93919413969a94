/*
 * Holds one tenant's contributions, expenses and recurring expenses, each defaulting to empty so
 * the no-argument instance stands for a tenant with no data.
 */
package uk.velmeno.companion.data.repo

import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateRecurringExpenseDto

data class SyndicateAccountingSnapshot(
    val contributions: List<PlatformSyndicateContributionDto> = emptyList(),
    val expenses: List<PlatformSyndicateExpenseDto> = emptyList(),
    val recurringExpenses: List<PlatformSyndicateRecurringExpenseDto> = emptyList(),
)
