package uk.velmeno.companion.syndicate

/**
 * A reservation and its estimated charge for display. `startLabel` and `endLabel` are formatted
 * start and end times; `estimatedTotal` is the estimated charge; `durationLabel` is the
 * reservation's duration.
 */
data class BookingChargeReservationUi(
    val id: String,
    val startLabel: String,
    val endLabel: String,
    val statusLabel: String,
    val purpose: String,
    val estimatedTotal: String,
    val durationLabel: String,
)
