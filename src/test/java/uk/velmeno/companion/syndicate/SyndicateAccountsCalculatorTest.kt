/*
 * Checks the money figures that SyndicateAccountsCalculator.build returns for a three-member
 * agreement with £300 of fixed costs a month. One received contribution and two expenses go in,
 * one of them provisional. The test asserts that the provisional expense is counted separately and
 * kept out of outgoings, and that both the fixed costs and the funding gap are shared by each
 * member's percentage.
 */
package uk.velmeno.companion.syndicate

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import uk.velmeno.companion.data.remote.dto.PlatformSignatoryDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateContributionDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateDto
import uk.velmeno.companion.data.remote.dto.PlatformSyndicateExpenseDto

/** The accounts calculator's money rules: fixed costs and the funding gap follow the shares, provisionals stay out. */
class SyndicateAccountsCalculatorTest {
    private fun member(id: String, share: Double) = PlatformSignatoryDto(id = id, name = "Member $id", sharePercent = share)

    private val agreement = PlatformSyndicateDto(
        id = "syn-1",
        aircraftId = "ac-1",
        monthlyFixedCostsTotal = "300.00",
        signatories = listOf(member("a", 25.0), member("b", 25.0), member("c", 50.0)),
    )

    private fun expense(id: String, amount: String, status: String) =
        PlatformSyndicateExpenseDto(id = id, aircraftId = "ac-1", amount = amount, spentAt = "2026-06-10", recordStatus = status)

    @Test
    fun sharesApportionFixedCostsAndTheFundingGap() {
        // The contribution is 100.004, yet totalIncome is asserted as exactly 100.0 with no
        // tolerance, so amounts come out at whole pence.
        val accounts = SyndicateAccountsCalculator.build(
            aircraftId = "ac-1",
            agreement = agreement,
            contributions = listOf(
                PlatformSyndicateContributionDto("k1", "ac-1", "a", "running-cost", "100.004", receivedAt = "2026-06-01"),
            ),
            expenses = listOf(expense("e1", "500.00", "confirmed"), expense("e2", "40.00", "provisional")),
            flights = emptyList(),
            reference = LocalDate.of(2026, 11, 15),
        )
        assertEquals(100.0, accounts.totalIncome, 0.0)
        assertEquals(500.0, accounts.totalOutgoings, 0.0)
        // The gap is confirmed outgoings less income: 500 − 100 = 400; the provisional £40 plays
        // no part.
        assertEquals(400.0, accounts.fundingGap, 0.0)
        assertEquals(1, accounts.provisionalExpenseCount)
        assertEquals(40.0, accounts.provisionalExpenseTotal, 0.0)
        // £300 a month split 25/25/50 over twelve months; the £400 gap split the same way.
        val (a, _, c) = accounts.members
        // Member a at 25%: 300 × 12 × 0.25 = 900 mandated; 900 − 100 received = 800 shortfall; 400
        // × 0.25 = 100 top-up; 800 + 100 = 900 outstanding.
        assertEquals(listOf(900.0, 100.0, 800.0, 100.0, 900.0), listOf(a.mandatedTotal, a.receivedTotal, a.personalShortfall, a.operatingTopUp, a.totalOutstanding))
        // Member c at 50% has received nothing: 300 × 12 × 0.5 = 1800 mandated, 400 × 0.5 = 200
        // top-up, and 1800 + 200 = 2000 outstanding.
        assertEquals(listOf(1800.0, 200.0, 2000.0), listOf(c.mandatedTotal, c.operatingTopUp, c.totalOutstanding))
    }
}
