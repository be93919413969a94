package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * Route for recording a syndicate expense for an aircraft.
 */
@Serializable
data class RecordSyndicateExpenseRoute(
    val aircraftId: String,
    val reg: String,
)
