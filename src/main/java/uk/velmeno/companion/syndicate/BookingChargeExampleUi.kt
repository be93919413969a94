package uk.velmeno.companion.syndicate

/**
 * Example booking charge. `durationLabel` describes the example duration; `hireBasisLabel` is
 * the label of the hire basis used. `totalLabel` is the resulting total; `breakdown` shows how
 * it was reached.
 */
data class BookingChargeExampleUi(
    val durationLabel: String,
    val hireBasisLabel: String,
    val totalLabel: String,
    val breakdown: String,
)
