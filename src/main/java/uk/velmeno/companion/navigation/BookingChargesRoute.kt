package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Route to the charge capture sheet for a booked aircraft. [name] and [reg]
 *  identify that aircraft. */
@Serializable
data class BookingChargesRoute(
    val syndicateId: String,
    val aircraftId: String,
    val name: String,
    val reg: String,
)
