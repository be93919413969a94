/*
 * Draws SyndicateAccountsScreen from one hand-filled SyndicateAccountsUiState, kept as a value
 * created once with the object. Nothing here is loaded or computed: every money and hour figure is
 * passed in as an already formatted string.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.runtime.Composable

// Preview content for the syndicate accounts screen.
internal object `ComposableSingletons$SyndicateAccountsScreenKt` {
    /**
     * Counts are given directly rather than read from list sizes, so contributionCount is 3 while
     * contributions holds one entry. A change to either list needs its count set by hand. In
     * usageShare the fraction and its label are also set separately: sharePercent 0.67f pairs with
     * the text "67% of fleet", and nothing here keeps the two in step.
     */
    internal val `lambda$440767137`: @Composable () -> Unit = {
        SyndicateAccountsScreen(
            state =
                SyndicateAccountsUiState(
                    isLoading = false,
                    clubName = "Archer syndicate",
                    aircraftRegistration = "G-ABCD",
                    syndicateBalance = "£1,240.00",
                    annualContributions = "£860.00",
                    totalAircraftCosts = "£380.00",
                    contributionCount = 3,
                    costCount = 2,
                    contributions =
                        listOf(
                            SyndicateContributionUi(
                                id = "c-1",
                                memberName = "Jane",
                                category = "Engine fund",
                                amount = "£420.00",
                                paidAt = "2026-09-01",
                            ),
                        ),
                    usageHours = "9:00",
                    minHoursStanding = MinHoursStanding.OnTrack,
                    minHoursStatus = "On track",
                    yourContributions = "£185.00",
                    yourCosts = "£120.00",
                    yourAircraftHours = "25:00",
                    usageShare =
                        listOf(
                            SyndicateUsageMemberUi(
                                memberId = "jane",
                                memberName = "Jane",
                                hours = "6:00",
                                sharePercentLabel = "67% of fleet",
                                sharePercent = 0.67f,
                                role = "Treasurer",
                                yourHoursLabel = "25:00",
                            ),
                        ),
                ),
        )
    }
}
