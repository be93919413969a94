package uk.velmeno.companion.fleet

/**
 * Fleet swipe state: the position label and the neighbouring aircraft, if any.
 */
data class AircraftFleetSwipeUi(
    val positionLabel: String? = null,
    val previous: AircraftFleetPeer? = null,
    val next: AircraftFleetPeer? = null,
) {
    /**
     * False only when both neighbours are null; a single neighbour is enough to allow swiping.
     */
    val canSwipe: Boolean get() = previous != null || next != null
}
