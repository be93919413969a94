package uk.velmeno.companion.syndicate

/** One booking or block rendered as a segment on the diary track. */
data class ScheduleDiaryEventUi(
    val id: String,
    val label: String,
    val sublabel: String? = null,
    val startAt: String,
    val endAt: String,
    val isBlock: Boolean,
)
