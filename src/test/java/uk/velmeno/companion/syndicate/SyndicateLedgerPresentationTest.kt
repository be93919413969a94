/*
 * Gives SyndicateLedgerPresentation.toState a cached store JSON and checks that it reads only the
 * account named by activeAccountId. A second check covers an empty snapshot, which must give the
 * sign-in-online message.
 */
package uk.velmeno.companion.syndicate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import uk.velmeno.companion.core.ui.theme.AirframeTone
import uk.velmeno.companion.data.repo.BusinessLedgerSnapshot

/** The business ledger is read from the cached account store. */
class SyndicateLedgerPresentationTest {
    /**
     * Account a and its 999 entry must have no effect on the results. Account b mixes a date with
     * a time, a string amount and an entry with no id.
     */
    private val store = """
        {"activeAccountId": "b", "accounts": [
          {"id": "a", "state": {"transactions": [{"id": "x", "date": "2026-01-01", "amount": 999}]}},
          {"id": "b", "type": "sole-trader", "state": {
            "company": {"openingBank": 100},
            "transactions": [
              {"id": "t1", "date": "2026-07-19T10:00:00Z", "amount": 19.99},
              {"id": "t2", "date": "2026-07-02", "amount": "-5"},
              {"id": "t3", "date": "2026-06-30", "amount": 10},
              {"date": "2026-06-01", "amount": 50}
            ]}}
        ]}
    """.trimIndent()

    @Test
    fun activeAccountGivesTotalsBalanceAndMonthsNewestFirst() {
        val state = SyndicateLedgerPresentation.toState("Alpha", "G-ABCD", BusinessLedgerSnapshot(storeJson = store))
        // The entry without an id is left out of the list. It is also left out of every total: 100
        // + 19.99 − 5 + 10 = 124.99, and income 19.99 + 10 = 29.99, net 24.99.
        assertEquals(listOf("t1", "t2", "t3"), state.transactions.map { it.id })
        assertEquals("£124.99", state.bankBalanceLabel)
        assertEquals("£29.99", state.incomeTotalLabel)
        assertEquals("£24.99", state.netTotalLabel)
        assertEquals(AirframeTone.Good, state.coverageTone)
        // Month figures are in pence, newest first. July has 1999 in and 500 out, the out figure
        // from the string "-5". June has only the 1000 from t3, because the unnamed £50 is not
        // counted.
        assertEquals(
            listOf(SyndicateLedgerMonthUi("2026-07", "Jul 2026", 1999, 500), SyndicateLedgerMonthUi("2026-06", "Jun 2026", 1000, 0)),
            state.months,
        )
    }

    @Test
    fun noCachedStoreShowsTheUnavailableMessage() {
        val state = SyndicateLedgerPresentation.toState("Alpha", "G-ABCD", BusinessLedgerSnapshot())
        assertFalse(state.available)
        assertEquals("Sync when online to load the business ledger from your workspace.", state.unavailableMessage)
    }
}
