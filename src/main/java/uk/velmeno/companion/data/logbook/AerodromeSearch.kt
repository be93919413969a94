/*
 * Passes extractCode through unchanged to the aerodrome package's AerodromeSearch object.
 */
package uk.velmeno.companion.data.logbook

internal object AerodromeSearch {
    fun extractCode(value: String): String =
        uk.velmeno.companion.data.aerodrome.AerodromeSearch.extractCode(value)
}
