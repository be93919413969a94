package uk.velmeno.companion.data.scheduling

/** Geographic point used to compute sunrise/sunset. */
data class ScheduleGeoPoint(
    val lat: Double,
    val lon: Double,
    /** Human-readable place hint for captions / tester readouts. */
    val label: String? = null,
)
