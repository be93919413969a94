/*
 * Serializable track of labelled latitude/longitude points plus the index marking the active one.
 */
package uk.velmeno.companion.syndicate

import kotlinx.serialization.Serializable

@Serializable
internal data class TrackPayload(
    val points: List<TrackPoint>,
    val activeIndex: Int,
)

@Serializable
internal data class TrackPoint(
    val lat: Double,
    val lon: Double,
    val label: String,
)
