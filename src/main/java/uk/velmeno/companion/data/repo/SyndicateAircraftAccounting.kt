/*
 * Groups three lists of remote records, namely contributions, expenses and recurring expenses,
 * into one value that can be passed around together.
 */
package uk.velmeno.companion.data.repo

import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateRecurringExpenseDto

/**
 * A plain holder that computes no totals and runs no checks.
 */
data class SyndicateAircraftAccounting(
    val contributions: List<PlatformSyndicateContributionDto>,
    val expenses: List<PlatformSyndicateExpenseDto>,
    val recurringExpenses: List<PlatformSyndicateRecurringExpenseDto>
)
