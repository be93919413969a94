/*
 * Holds one flight as ready-to-show text fields, a landing count and separate pending and failed
 * flags.
 */
package uk.velmeno.companion.logbook

data class LogbookFlightUi(
    val localId: String,
    val date: String,
    val route: String,
    val aircraftReg: String,
    val duration: String,
    val landings: Int,
    val pending: Boolean,
    val failed: Boolean,
    val photoUri: String = "",
)
