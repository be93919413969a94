package uk.velmeno.companion.syndicate

/**
 * Defaults let callers leave out the photo and minimum hours.
 */
data class SyndicateMemberUi(
    val key: String,
    val name: String,
    val roleLabel: String,
    val shareLabel: String?,
    val hoursYtd: String,
    val barFraction: Float,
    val photoUri: String = "",
    /** Per-member minimum hours as a display string. */
    val minHours: String = "—",
)
