/*
 * Holds a reservation's fuel entries as raw editable text, blank by default.
 */
package uk.velmeno.companion.syndicate

data class ReservationFuelDraft(
    val fuelOnboardAtStart: String = "",
    val fuelAddedQuantity: String = "",
    val fuelUsedQuantity: String = "",
    val fuelHandoverNotes: String = "",
)
