/*
 * Plain holder for the route and date fields of one flight.
 */
package uk.velmeno.companion.data.logbook

data class RouteMapFlightSource(
    val localId: String,
    val date: String,
    val routeLegsJson: String,
    val routeFrom: String,
    val routeTo: String,
)
