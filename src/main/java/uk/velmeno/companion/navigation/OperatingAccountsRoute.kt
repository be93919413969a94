package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * Operating-accounts list for one aircraft–syndicate pairing. [name] and [reg]
 * are carried with the route alongside the two ids.
 */
@Serializable
public data class OperatingAccountsRoute(
    val syndicateId: String,
    val aircraftId: String,
    val name: String,
    val reg: String,
)
