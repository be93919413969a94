package uk.velmeno.companion.syndicate

/**
 * One rate row for the booking charge display, with its label and formatted value. `hint` is
 * optional and empty by default.
 */
data class BookingChargeRateUi(
    val label: String,
    val value: String,
    val hint: String = "",
)
