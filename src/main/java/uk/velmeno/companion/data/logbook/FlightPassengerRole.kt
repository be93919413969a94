/*
 * Lists the roles a flight passenger can hold; passenger entries keep these lowercase constant
 * names as their role strings.
 */
package uk.velmeno.companion.data.logbook

enum class FlightPassengerRole {
    passenger,
    cost_share_participant
}
