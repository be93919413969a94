package uk.velmeno.companion.resources

/** UI state for the Restore screen. */
data class RestoreUiState(
    val busy: Boolean = false,
    val progress: String? = null,
    val message: String? = null,
)
