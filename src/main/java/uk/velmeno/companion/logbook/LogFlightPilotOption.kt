/*
 * Holds a selectable pilot's identifier, display name and email address.
 */
package uk.velmeno.companion.logbook

data class LogFlightPilotOption(
    val id: String,
    val name: String,
    val email: String,
)
