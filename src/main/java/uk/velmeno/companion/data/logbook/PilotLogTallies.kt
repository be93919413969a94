/*
 * Produces capacity totals (P1, P2 and PUT hours, flight counts and P1 landings) for one pilot
 * over a career or rolling window ending on an access date. compute first narrows the logbook to
 * qualifying flights, then drops flights outside the window and sorts each remaining flight into a
 * capacity bucket. Minutes are summed per bucket and formatted as hours only when the result is
 * built. The window filter and the reported window start share one day subtraction, so the label
 * and the filter agree.
 */
package uk.velmeno.companion.data.logbook

import java.time.LocalDate
import java.time.format.DateTimeParseException
import uk.velmeno.companion.core.common.HoursFormatter
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.FlightEntity
import uk.velmeno.companion.data.local.entity.PilotEntity

/**
 * Career and rolling-window capacity tallies for the logbook.
 */
object PilotLogTallies {
    const val ROLLING_90_DAYS: Int = 90
    /**
     * Used as a plain day count, so the twelve-month window always starts exactly 365 days before
     * the access date.
     */
    const val ROLLING_12_MONTHS_DAYS: Int = 365

    enum class Window {
        Career,
        Rolling90,
        Rolling12Months,
    }

    data class CapacityTotals(
        val p1Hours: String,
        val p2Hours: String,
        val putHours: String,
        val p1Flights: Int,
        val p2Flights: Int,
        val putFlights: Int,
        val p1Landings: Int,
        val windowLabel: String,
        val windowStart: String?,
        val accessDate: String,
    )

    /** Flights that count toward capacity tallies. */
    fun qualifyingFlights(
        flights: List<FlightEntity>,
        pilot: PilotEntity,
        crew: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
    ): List<FlightEntity> = PilotWorkspace.personalFlightsForTally(flights, pilot, crew, aircraft)

    fun compute(
        flights: List<FlightEntity>,
        pilot: PilotEntity,
        crew: List<PilotEntity>,
        aircraft: List<AircraftEntity>,
        window: Window,
        accessDate: LocalDate = LocalDate.now(),
    ): CapacityTotals {
        val scoped = qualifyingFlights(flights, pilot, crew, aircraft)
        val accessIso = accessDate.toString()
        /**
         * Null means no lower bound, and isInWindow then only rejects unparseable or future dates.
         */
        val windowDays = when (window) {
            Window.Career -> null
            Window.Rolling90 -> ROLLING_90_DAYS
            Window.Rolling12Months -> ROLLING_12_MONTHS_DAYS
        }
        /**
         * Stays null for career totals; for rolling windows it is the same boundary isInWindow
         * tests against.
         */
        val windowStart = windowDays?.let { rollingWindowStart(accessDate, it) }
        val windowLabel = when (window) {
            Window.Career -> "Career totals"
            Window.Rolling90 -> "Rolling 90 days"
            Window.Rolling12Months -> "Preceding 12 months"
        }

        var p1Minutes = 0
        var p2Minutes = 0
        var putMinutes = 0
        var p1Flights = 0
        var p2Flights = 0
        var putFlights = 0
        var p1Landings = 0

        for (flight in scoped) {
            if (!isInWindow(flight.date, accessDate, windowDays)) continue
            // A flight with no capacity bucket is skipped entirely and adds nothing to any count.
            when (PilotWorkspace.capacityBucketForFlight(flight, pilot, crew, aircraft) ?: continue) {
                PilotCapacityHours.CapacityBucket.P1 -> {
                    p1Minutes += PilotCapacityHours.picMinutesOnLine(flight)
                    p1Flights += 1
                    // Landings are only tallied for the 90-day window, so every other window
                    // reports zero; negative landing values are clamped to zero.
                    if (window == Window.Rolling90) {
                        p1Landings += flight.landings.coerceAtLeast(0)
                    }
                }
                PilotCapacityHours.CapacityBucket.P2 -> {
                    p2Minutes += PilotCapacityHours.secondPilotMinutesOnLine(flight)
                    p2Flights += 1
                }
                PilotCapacityHours.CapacityBucket.PUT -> {
                    putMinutes += PilotCapacityHours.putMinutesOnLine(flight)
                    putFlights += 1
                }
            }
        }

        /**
         * Minutes are summed as integers and only converted to hour strings here, avoiding
         * rounding drift per flight.
         */
        return CapacityTotals(
            p1Hours = HoursFormatter.format(p1Minutes),
            p2Hours = HoursFormatter.format(p2Minutes),
            putHours = HoursFormatter.format(putMinutes),
            p1Flights = p1Flights,
            p2Flights = p2Flights,
            putFlights = putFlights,
            p1Landings = p1Landings,
            windowLabel = windowLabel,
            windowStart = windowStart,
            accessDate = accessIso,
        )
    }

    /** Inclusive lower bound of the rolling window. */
    fun rollingWindowStart(accessDate: LocalDate, windowDays: Int): String =
        accessDate.minusDays(windowDays.toLong()).toString()

    private fun isInWindow(flightDate: String, accessDate: LocalDate, windowDays: Int?): Boolean {
        val flown = parseDate(flightDate) ?: return false
        // Flights dated after the access date never count, even in career totals.
        if (flown.isAfter(accessDate)) return false
        if (windowDays == null) return true
        val earliest = accessDate.minusDays(windowDays.toLong())
        // The lower bound is inclusive, so a 90-day window with both ends counted spans 91
        // calendar days.
        return !flown.isBefore(earliest)
    }

    private fun parseDate(raw: String): LocalDate? {
        // Only the first ten characters are parsed, so a date with a trailing time part still
        // reads as its date; shorter or invalid input gives null, which excludes the flight.
        val trimmed = raw.trim().take(10)
        if (trimmed.length < 10) return null
        return try {
            LocalDate.parse(trimmed)
        } catch (e: DateTimeParseException) {
            null
        }
    }
}
