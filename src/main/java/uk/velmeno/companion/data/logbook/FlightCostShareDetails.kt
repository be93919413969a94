/*
 * Serializable cost-share record for a flight; by default it is undeclared, with purpose "private"
 * and no cost total.
 */
package uk.velmeno.companion.data.logbook

import kotlinx.serialization.Serializable

@Serializable
data class FlightCostShareDetails(
    val declared: Boolean = false,
    val purpose: String = "private",
    val directCostsTotal: String? = null,
    val currency: String? = null,
    val arrangementNotes: String? = null
)
