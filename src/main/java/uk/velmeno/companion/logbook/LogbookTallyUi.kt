/*
 * Holds one tally's display values: hours as strings, flight counts as Ints, with windowStart and
 * p1Landings nullable.
 */
package uk.velmeno.companion.logbook

data class LogbookTallyUi(
    val windowLabel: String,
    val windowStart: String?,
    val accessDate: String,
    val p1Hours: String,
    val p2Hours: String,
    val putHours: String,
    val p1Flights: Int,
    val p2Flights: Int,
    val putFlights: Int,
    val p1Landings: Int?,
)
