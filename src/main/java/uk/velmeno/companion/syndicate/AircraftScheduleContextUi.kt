package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

/**
 * Aircraft context shown alongside the booking schedule: registration and type, a status label
 * with its tone, fuel on board, and the next check.
 */
data class AircraftScheduleContextUi(
    val registration: String,
    val type: String,
    val statusLabel: String,
    val statusTone: AirframeTone,
    val fuelOnboardLabel: String,
    val nextCheckLabel: String,
    val nextCheckDetail: String,
)
