package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * Route for recording a recurring expense for an aircraft.
 */
@Serializable
data class RecordRecurringExpenseRoute(
    val aircraftId: String,
    val reg: String,
)
