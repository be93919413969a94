package uk.velmeno.companion.syndicate

import uk.velmeno.companion.core.ui.theme.AirframeTone

/** State shown on the booking charges page. */
data class BookingChargesUiState(
    val loading: Boolean = true,
    val syndicateName: String = "",
    val aircraftReg: String = "",
    val aircraftMakeModel: String = "",
    val schedulingEnabled: Boolean = false,
    val schedulingLabel: String = "Scheduling off",
    val schedulingTone: AirframeTone = AirframeTone.Neutral,
    val hasPolicy: Boolean = false,
    val emptyMessage: String = "",
    val limits: List<BookingChargeLimitUi> = emptyList(),
    val bookingWindowFraction: Float = 0f,
    val rates: List<BookingChargeRateUi> = emptyList(),
    val example: BookingChargeExampleUi? = null,
    val noShowFeeLabel: String = "—",
    val rules: List<String> = emptyList(),
    val policyNotes: String = "",
    val recentBookings: List<BookingChargeReservationUi> = emptyList(),
)
