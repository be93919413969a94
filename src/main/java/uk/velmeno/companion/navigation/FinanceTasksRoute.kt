package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * Finance/tasks destination for one aircraft of a syndicate, carrying the aircraft's
 * display name and registration alongside the ids.
 */
@Serializable
data class FinanceTasksRoute(
    val syndicateId: String,
    val aircraftId: String,
    val name: String,
    val reg: String,
)
