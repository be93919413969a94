/*
 * Checks SolarTimes.getSunriseSunset against known London times at both solstices, read in London
 * local time. It also checks that the function returns null at a high-Arctic latitude, where the
 * sun neither rises nor sets on those dates.
 */
package uk.velmeno.companion.core.common

import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlin.math.abs
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SolarTimesTest {
    private val london = ZoneId.of("Europe/London")

    private fun assertNear(expected: String, actual: LocalTime) {
        // Plain seconds-of-day difference, so the tolerance does not wrap across midnight; 3 * 60
        // allows 180 seconds either way.
        val diff = abs(actual.toSecondOfDay() - LocalTime.parse(expected).toSecondOfDay())
        assertTrue("expected about $expected, got $actual", diff <= 3 * 60)
    }

    @Test
    fun londonSunriseAndSunsetFallOnTheLocalDay() {
        val (summerRise, summerSet) = SolarTimes.getSunriseSunset(LocalDate.of(2024, 6, 21), 51.5074, -0.1278, london)!!
        assertNear("04:43", summerRise.atZone(london).toLocalTime())
        assertNear("21:21", summerSet.atZone(london).toLocalTime())

        val (winterRise, winterSet) = SolarTimes.getSunriseSunset(LocalDate.of(2024, 12, 21), 51.5074, -0.1278, london)!!
        assertNear("08:04", winterRise.atZone(london).toLocalTime())
        assertNear("15:53", winterSet.atZone(london).toLocalTime())
    }

    @Test
    fun noSunriseInThePolarNightOrMidnightSun() {
        val oslo = ZoneId.of("Europe/Oslo")
        // At 78.22° N the sun stays below the horizon in late December and above it in late June,
        // so both dates yield null.
        assertNull(SolarTimes.getSunriseSunset(LocalDate.of(2024, 12, 21), 78.22, 15.65, oslo))
        assertNull(SolarTimes.getSunriseSunset(LocalDate.of(2024, 6, 21), 78.22, 15.65, oslo))
    }
}
