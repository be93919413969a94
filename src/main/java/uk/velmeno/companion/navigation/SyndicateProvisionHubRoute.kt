/*
 * Serializable route carrying a syndicate id, an aircraft id, a name and a reg, all strings.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SyndicateProvisionHubRoute(
    val syndicateId: String,
    val aircraftId: String,
    val name: String,
    val reg: String,
)
