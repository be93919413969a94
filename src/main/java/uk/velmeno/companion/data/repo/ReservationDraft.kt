package uk.velmeno.companion.data.repo

/** Editable draft for a booking. */
data class ReservationDraft(
    val aircraftId: String,
    val startAt: String,
    val endAt: String,
    val purpose: String = "",
    val notes: String = "",
    val passengerNames: List<String> = emptyList(),
    /** Acknowledge that every named passenger has been safety-briefed. */
    val passengersSafetyBriefedConfirmed: Boolean = false,
    /** Optional hire basis; null when unset. */
    val hireBasis: String? = null,
)
