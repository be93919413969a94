package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * Route for recording syndicate income for an aircraft.
 * [syndicateId] is optional and defaults to empty.
 */
@Serializable
data class RecordSyndicateIncomeRoute(
    val aircraftId: String,
    val reg: String,
    val syndicateId: String = "",
)
