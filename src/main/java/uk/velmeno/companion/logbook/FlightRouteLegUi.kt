/*
 * Bundles a FlightRouteLeg with preformatted time, duration and landings text, plus a
 * durationFromTimes flag.
 */
package uk.velmeno.companion.logbook

import uk.velmeno.companion.data.logbook.FlightRouteLeg

data class FlightRouteLegUi(
  val leg: FlightRouteLeg,
  val startTime: String,
  val endTime: String,
  val duration: String,
  val durationFromTimes: Boolean,
  val landings: String,
)
