package uk.velmeno.companion.syndicate

/** Suggested start and end of a booking. */
data class BookingTimeDefaults(
    val startDateMillis: Long,
    val startHour: Int,
    val startMinute: Int,
    val endDateMillis: Long,
    val endHour: Int,
    val endMinute: Int,
)
