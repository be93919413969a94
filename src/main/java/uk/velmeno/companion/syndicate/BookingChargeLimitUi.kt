package uk.velmeno.companion.syndicate

/** One line of the booking window card, e.g. "Minimum booking" and "1 h". */
data class BookingChargeLimitUi(
    val label: String,
    val value: String,
)
