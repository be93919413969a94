package uk.velmeno.companion.syndicate

/** Booking purpose presets for the flight form. */
object AircraftBookingPurposes {
    /**
     * Kept as a constant so code checking for this choice uses the same string as the list entry.
     */
    const val OTHER = "Other"

    val options = listOf(
        "Local flight",
        "Training",
        "Cross-country",
        "Cross-border",
        "Proficiency / currency",
        "Maintenance ferry",
        "Airfield visit",
        OTHER,
    )
}
