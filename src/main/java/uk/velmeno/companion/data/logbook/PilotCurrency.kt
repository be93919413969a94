package uk.velmeno.companion.data.logbook

/** Currency thresholds. */
object PilotCurrency {
    /**
     * Minimum P1 landings inside a rolling 90-day window to remain current for passenger flights.
     */
    const val MIN_PASSENGER_CARRYING_LANDINGS = 3

    /**
     * Three landings returns true, two returns false.
     */
    fun passengerFlightRecencyMet(p1LandingsIn90Days: Int): Boolean =
        p1LandingsIn90Days >= MIN_PASSENGER_CARRYING_LANDINGS
}
