/*
 * Screen state for the finance hub: header text, ledger display state, capture context, and a
 * message that stays empty while capture is allowed.
 */
package uk.velmeno.companion.syndicate

data class SchoolAccountsHubUiState(
    val hubTitle: String = "Workspace finance",
    val hubSubtitle: String = "Synced ledger, payments and expenses",
    val ledger: SyndicateLedgerUiState = SyndicateLedgerUiState(),
    val capture: SchoolAccountsCaptureContext = SchoolAccountsCaptureContext(),
    val captureBlockedMessage: String = "",
)
