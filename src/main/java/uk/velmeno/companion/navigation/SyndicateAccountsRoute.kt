/*
 * Serializable route holding four required strings with no defaults, so every field must be
 * supplied.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SyndicateAccountsRoute(
    val syndicateId: String,
    val aircraftId: String,
    val name: String,
    val reg: String,
)
