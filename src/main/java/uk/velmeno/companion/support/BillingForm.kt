package uk.velmeno.companion.support

/** Editable subscription form state. */
data class BillingForm(
    val interval: String = BillingPresentation.INTERVAL_MONTHLY,
    val aircraftSlots: Int = 1,
)
