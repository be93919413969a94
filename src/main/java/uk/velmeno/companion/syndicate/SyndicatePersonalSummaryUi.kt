/*
 * Holds the text fields for one pilot's syndicate summary, plus the p1Landings90 count and the
 * passengerCarryingMet flag.
 */
package uk.velmeno.companion.syndicate

/**
 * Only indicativeCostLabel may be null, and data class equality compares all nine fields.
 */
data class SyndicatePersonalSummaryUi(
    val pilotName: String,
    val ytdHoursLabel: String,
    val ytdExpenditureLabel: String,
    val expenditureCaption: String,
    val indicativeCostLabel: String?,
    val p1Landings90: Int,
    val passengerCarryingMet: Boolean,
    val passengerCarryingStatusLabel: String,
    val passengerCarryingDetail: String
)
