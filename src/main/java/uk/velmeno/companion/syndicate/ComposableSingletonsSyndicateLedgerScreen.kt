/*
 * Draws SyndicateLedgerScreen with one fixed SyndicateLedgerUiState, held as a value created once
 * with the object. The state mixes formatted strings for display with raw minor-unit numbers and
 * fractions from 0 to 1, and every one of them is set by hand.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.runtime.Composable
import uk.velmeno.companion.core.ui.theme.AirframeTone

// Preview content for the syndicate ledger screen.
internal object `ComposableSingletons$SyndicateLedgerScreenKt` {
    /**
     * The figures are chosen to agree with each other. Equity £4,640.00 is incoming £6,350.00
     * minus outgoing £1,710.00, and assetPercent 0.79 plus liabilityPercent 0.21 makes 1.0. Read
     * as pence, incomingMinor 635_000 matches £6,350.00 and outgoingMinor 171_000 matches
     * £1,710.00. The one transaction repeats 635_000 as directionMinor, with positive set to true.
     * Nothing derives one value from another, so related figures must be edited together.
     */
    internal val `lambda$_1464399461`: @Composable () -> Unit = {
        SyndicateLedgerScreen(
            state =
                SyndicateLedgerUiState(
                    isLoading = false,
                    clubName = "Harbour syndicate",
                    aircraftRegistration = "G-ABCD",
                    accountingLabel = "Harbour Aviation",
                    accountTypeLabel = "Business accounts",
                    bookTypeLabel = "Limited company",
                    reportingLabel = "Limited company books",
                    finnerAccountName = "Harbour Aviation Services Ltd",
                    periodLabel = "2025-04-01 → 2026-03-31",
                    cash = "£18,240.00",
                    incoming = "£6,350.00",
                    outgoing = "£1,710.00",
                    equity = "£4,640.00",
                    assetPercent = 0.79f,
                    liabilityPercent = 0.21f,
                    profitPercent = 0.85f,
                    profitTone = AirframeTone.Good,
                    controlAccountCount = 2,
                    executiveSummary =
                        listOf(
                            SyndicateLedgerMonthUi(
                                id = "2026-02",
                                monthLabel = "Feb 2026",
                                incomingMinor = 635_000,
                                outgoingMinor = 171_000,
                            ),
                        ),
                    recentTransactions =
                        listOf(
                            SyndicateLedgerTransactionUi(
                                id = "1",
                                date = "2026-02-24",
                                label = "Management fee received",
                                unit = "DEMO-S-012",
                                amount = "£6,350.00",
                                directionMinor = 635_000,
                                positive = true,
                                invoiceId = "",
                                memberLine = "Invoice · demo-invoice-12",
                            ),
                        ),
                    snapshotLabel = "2026-03-08 14:00",
                    unitCodesConfigured = true,
                ),
        )
    }
}
