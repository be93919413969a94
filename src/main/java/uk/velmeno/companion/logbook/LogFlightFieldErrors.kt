package uk.velmeno.companion.logbook

/**
 * Per-field validation messages, keyed by the field they belong to. Each nullable field is `null` when
 * it has no error.
 */
data class LogFlightFieldErrors(
    val aircraft: String? = null,
    val date: String? = null,
    val route: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val duration: String? = null,
    val landings: String? = null,
    val pilot: String? = null,
    val issue: String? = null,
    val issueDescription: String? = null,
    val passengerCostShare: String? = null
) {
    /**
     * True when at least one field carries a message. Recomputed on every read; a field left out
     * of this list never counts toward it.
     */
    val hasAny: Boolean
        get() = listOf(
            aircraft, date, route, startTime, endTime,
            duration, landings, pilot, issue, issueDescription, passengerCostShare
        ).any { it != null }
}
