package uk.velmeno.companion.syndicate

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

/** The overview's minimum-hours standing paces the annual minimum through the year. */
class SyndicatePresentationTest {
    // 14 March 2025 is day 73 of 365, so a 10-hour minimum expects 600 * 73 / 365 = 120 minutes.
    private val day73 = LocalDate.of(2025, 3, 14)

    @Test
    fun standingFollowsPaceThenTheFullMinimum() {
        assertEquals(MinHoursStanding.None, SyndicatePresentation.minHoursStanding(500, 0, day73))
        assertEquals(MinHoursStanding.OnTrack, SyndicatePresentation.minHoursStanding(120, 10, day73))
        assertEquals(MinHoursStanding.Behind, SyndicatePresentation.minHoursStanding(119, 10, day73))
        assertEquals(MinHoursStanding.Met, SyndicatePresentation.minHoursStanding(600, 10, LocalDate.of(2025, 12, 31)))
    }
}
