/*
 * Pairs an aircraft id with its registration for a picker.
 */
package uk.velmeno.companion.syndicate

data class AircraftPickerUi(
    val aircraftId: String,
    val reg: String,
)
