package uk.velmeno.companion.support

/** One service restriction card on the About screen. */
data class AboutRestrictionUi(
    val title: String,
    val body: String,
)
