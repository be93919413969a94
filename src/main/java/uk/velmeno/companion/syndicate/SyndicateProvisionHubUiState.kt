/*
 * Holds the provision hub screen state. The defaults describe a loading screen with empty fields
 * before any data arrives.
 */
package uk.velmeno.companion.syndicate

data class SyndicateProvisionHubUiState(
    val loading: Boolean = true,
    val name: String = "",
    val aircraftReg: String = "",
    val incomeCount: Int = 0,
    val expenseCount: Int = 0,
    val provisionalExpenses: List<ProvisionTransactionRowUi> = emptyList(),
    val recent: List<ProvisionTransactionRowUi> = emptyList(),
)
