package uk.velmeno.companion.resources

/** UI state for the engine-hours sync screen. */
data class SyncHoursUiState(
    /** The aircraft the hours sync targets; empty until one is picked. */
    val selectedAircraftId: String = "",
    /** True while a sync is in progress. */
    val busy: Boolean = false,
    /** Human-readable result to show; null when there is no result. */
    val resultMessage: String? = null,
    /** Human-readable errors to show; empty when there are none. */
    val errors: List<String> = emptyList(),
)
