package uk.velmeno.companion.data.repo

import uk.velmeno.companion.data.local.entity.FlightEntity

/**
 * One calendar-month section of the flight list. [totalMinutes] /
 * [p1Minutes] are the month's summed total and P1 minutes.
 */
data class FlightMonthGroup(
    val yearMonth: String,
    val flights: List<FlightEntity>,
    val totalMinutes: Int,
    val p1Minutes: Int,
)
