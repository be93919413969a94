package uk.velmeno.companion.fleet

/**
 * The Aircraft (fleet) tab's pager state: loading, empty, or the fleet peers and the page to open on.
 */
sealed interface AircraftFleetPagerUiState {

    /** The fleet to show and the page it should open on. */
    data class Ready(val peers: List<AircraftFleetPeer>, val initialPage: Int) : AircraftFleetPagerUiState

    /** The fleet is still loading. */
    data object Loading : AircraftFleetPagerUiState

    /** There is no fleet to show. */
    data object Empty : AircraftFleetPagerUiState
}
