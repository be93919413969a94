package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Recurring expenses list scoped to one aircraft. */
@Serializable
data class RecurringExpensesRoute(
    val aircraftId: String,
    val reg: String,
)
