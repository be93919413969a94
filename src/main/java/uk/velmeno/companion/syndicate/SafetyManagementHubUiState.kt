/*
 * Holds hub screen state: issue rows, log-dialog form inputs, error text and busy flags.
 */
package uk.velmeno.companion.syndicate

data class SafetyManagementHubUiState(
    val loading: Boolean = true,
    val issues: List<SafetyIssueRowUi> = emptyList(),
    val openCount: Int = 0,
    val showLogDialog: Boolean = false,
    val titleInput: String = "",
    val descriptionInput: String = "",
    val locationInput: String = "",
    val priorityInput: String = "medium",
    val error: String = "",
    val saving: Boolean = false,
    val syncing: Boolean = false
)
