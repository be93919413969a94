package uk.velmeno.companion.resources

/**
 * Label and click action for one hub entry.
 */
data class HubItem(
    val label: String,
    val onClick: () -> Unit,
)
