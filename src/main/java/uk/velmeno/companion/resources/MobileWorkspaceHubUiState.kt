/*
 * Immutable snapshot for the workspace hub screen; by default it starts loading, with placeholder
 * labels and zero counts, and updates are made with copy.
 */
package uk.velmeno.companion.resources

data class MobileWorkspaceHubUiState(
    val loading: Boolean = true,
    val greetingName: String = "Pilot",
    val workspaceName: String = "",
    val tagline: String = "",
    val openRegisterLabel: String = "Re-Sync Handset",
    val logbookOnly: Boolean = false,
    val aircraftCount: Int = 0,
    val outboxCount: Int = 0,
    val online: Boolean = true,
    val syncing: Boolean = false,
    val syndicatesTab: String = "Syndicate",
    val groupActivityTitle: String = "Aircraft booking",
)
