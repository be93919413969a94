/*
 * Holds an immutable snapshot of the syndicate accounts screen. The defaults describe a loading
 * state, with dash placeholders and empty lists, until the view model builds a full state.
 */
package uk.velmeno.companion.syndicate

/**
 * Money, hour and rate figures are carried as strings, so the screen shows them as given.
 */
data class SyndicateAccountsUiState(
    val loading: Boolean = true,
    val syndicateId: String = "",
    val aircraftId: String = "",
    val name: String = "",
    val aircraftReg: String = "",
    val totalIncomeLabel: String = "—",
    val totalExpensesLabel: String = "—",
    val netBalanceLabel: String = "—",
    val incomeCount: Int = 0,
    val expenseCount: Int = 0,
    val contributions: List<SyndicateContributionUi> = emptyList(),
    val ytdHours: String = "—",
    val standing: MinHoursStanding = MinHoursStanding.None,
    val standingLabel: String = "",
    val wetRate: String = "—",
    val monthlyFixed: String = "—",
    val minHours: String = "—",
    val usageMembers: List<SyndicateUsageMemberUi> = emptyList(),
)
