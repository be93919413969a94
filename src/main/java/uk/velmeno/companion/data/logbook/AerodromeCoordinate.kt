/*
 * Pairs an aerodrome code and name with its latitude and longitude.
 */
package uk.velmeno.companion.data.logbook

data class AerodromeCoordinate(
    val code: String,
    val name: String,
    val lat: Double,
    val lon: Double,
)
