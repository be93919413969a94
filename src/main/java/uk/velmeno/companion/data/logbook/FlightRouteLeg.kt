/*
 * A serializable route leg in which every property has a default, so decoding accepts missing
 * fields.
 */
package uk.velmeno.companion.data.logbook

import kotlinx.serialization.Serializable

@Serializable
data class FlightRouteLeg(
    val from: String = "",
    val to: String = "",
    val departureTimeGmt: String? = null,
    val arrivalTimeGmt: String? = null,
    val landings: Int? = null,
)
