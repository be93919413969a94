package uk.velmeno.companion.core.common

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.roundToLong
import kotlin.math.sin

/**
 * Sunrise and sunset from the NOAA solar position equations (within a minute or two at UK
 * latitudes), with the standard -0.833° altitude for refraction and the sun's radius.
 */
object SolarTimes {
    private const val J2000 = 2_451_545.0
    private const val EPOCH_JULIAN_DAY = 2_440_587.5
    private const val MILLIS_PER_DAY = 86_400_000.0

    /**
     * Sunrise and sunset on [date] in [zoneId] at [lat]/[lon] (degrees, east positive), or null
     * when the sun stays up or down all day.
     */
    fun getSunriseSunset(date: LocalDate, lat: Double, lon: Double, zoneId: ZoneId): Pair<Instant, Instant>? {
        // Solar noon nearest local noon of the date, so the result falls on that local day.
        val localNoonMs = date.atTime(12, 0).atZone(zoneId).toInstant().toEpochMilli()
        val n = floor(localNoonMs / MILLIS_PER_DAY + EPOCH_JULIAN_DAY - J2000 + lon / 360.0 + 0.5)
        val meanSolarNoon = n - lon / 360.0
        val m = Math.toRadians((357.5291 + 0.98560028 * meanSolarNoon).mod(360.0))
        val centre = 1.9148 * sin(m) + 0.02 * sin(2 * m) + 0.0003 * sin(3 * m)
        val lambda = Math.toRadians((Math.toDegrees(m) + centre + 180.0 + 102.9372).mod(360.0))
        val transit = J2000 + meanSolarNoon + 0.0053 * sin(m) - 0.0069 * sin(2 * lambda)
        val declination = asin(sin(lambda) * sin(Math.toRadians(23.4397)))
        val phi = Math.toRadians(lat)
        val cosHourAngle = (sin(Math.toRadians(-0.833)) - sin(phi) * sin(declination)) /
            (cos(phi) * cos(declination))
        // Outside -1..1 there is no crossing of the horizon that day (polar day or night).
        if (cosHourAngle < -1.0 || cosHourAngle > 1.0) return null
        val halfDay = Math.toDegrees(acos(cosHourAngle)) / 360.0
        return toInstant(transit - halfDay) to toInstant(transit + halfDay)
    }

    private fun toInstant(julianDay: Double): Instant =
        Instant.ofEpochMilli(((julianDay - EPOCH_JULIAN_DAY) * MILLIS_PER_DAY).roundToLong())
}
