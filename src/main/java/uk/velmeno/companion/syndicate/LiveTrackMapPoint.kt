package uk.velmeno.companion.syndicate

/** Labelled latitude/longitude point on a live track map. */
data class LiveTrackMapPoint(
    val lat: Double,
    val lon: Double,
    val label: String = "",
)
