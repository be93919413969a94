/*
 * Request body describing a recurring expense for one aircraft, serialized with
 * kotlinx.serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only aircraftId, description, amount and nextDueDate lack defaults, so callers must always
 * supply them.
 */
@Serializable
data class CreateSyndicateRecurringExpenseRequest(
    val aircraftId: String,
    val description: String,
    val vendor: String = "",
    val amount: String,
    val currency: String = "GBP",
    val category: String = "other",
    val notes: String = "",
    val recurrenceMonths: Int = 1,
    val nextDueDate: String,
    val active: Boolean = true,
)
