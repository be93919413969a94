/*
 * Bundles an aircraft's id, reg and type into one value-compared record.
 */
package uk.velmeno.companion.logbook

data class LogFlightAircraftOption(val id: String, val reg: String, val type: String)
