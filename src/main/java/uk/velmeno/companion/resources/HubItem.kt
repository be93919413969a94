package uk.velmeno.companion.resources

/**
 * Label and click action for one hub entry, visible only in this file.
 */
private data class HubItem(
    val label: String,
    val onClick: () -> Unit,
)
