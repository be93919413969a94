/*
 * Screen state for the workspace web page, with loading true until the page finishes.
 */
package uk.velmeno.companion.workspace

data class WorkspaceWebFlowUiState(
    val title: String = "",
    val startUrl: String = "",
    val loading: Boolean = true,
)
