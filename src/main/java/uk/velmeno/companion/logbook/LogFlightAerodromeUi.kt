/*
 * Holds an aerodrome's code, name and hint, and derives a label from code and name.
 */
package uk.velmeno.companion.logbook

data class LogFlightAerodromeUi(
    val code: String,
    val name: String,
    val hint: String,
) {
    val label: String
        get() = "$code — $name"
}
