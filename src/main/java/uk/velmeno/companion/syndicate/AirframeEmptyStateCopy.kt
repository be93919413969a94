package uk.velmeno.companion.syndicate

/** Title and body of an empty list, kept apart from the screen that shows them. */
internal object AirframeEmptyStateCopy {
    data class Copy(val title: String, val body: String)

    /** The instructor's training diary when the workspace returned no bookings. */
    fun instructorTrainingDiary(): Copy = Copy(
        title = "No training bookings",
        body = "Lessons booked for you in the training schedule appear here. Refresh when online to check again.",
    )
}
