/*
 * Pairs an aircraft id with its registration as one pager entry.
 */
package uk.velmeno.companion.fleet

data class AircraftFleetPeer(
    val aircraftId: String,
    val reg: String,
)
