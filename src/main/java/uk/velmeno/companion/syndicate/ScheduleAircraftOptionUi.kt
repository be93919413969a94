/*
 * Carries one aircraft choice as id, reg and photoUri strings.
 */
package uk.velmeno.companion.syndicate

data class ScheduleAircraftOptionUi(
    val id: String,
    val reg: String,
    val photoUri: String
)
