/*
 * Serializable route whose only argument is the localId string.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class TicketRoute(
    val localId: String,
)
