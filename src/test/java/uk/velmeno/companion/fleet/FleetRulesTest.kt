/*
 * Checks three pure presentation rules on fixed entities. FleetPresentation turns an aircraft, its
 * components and its snags into a hangar card whose service and issues metrics each carry a
 * severity. FleetLimits.recordHealth grades a record. The pager helpers derive a position label
 * and neighbours from a peer list, and CaptureAircraftPresentation.toDraft validates the
 * add-aircraft form. Each test builds its inputs here and passes today in, so date-dependent
 * severities do not shift with the clock.
 */
package uk.velmeno.companion.fleet

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.local.SyncState
import uk.velmeno.companion.data.local.entity.AircraftEntity
import uk.velmeno.companion.data.local.entity.ComponentEntity
import uk.velmeno.companion.data.local.entity.SnagEntity

/** The hangar card's flags, the pager's neighbours and the add-aircraft form's save edge. */
class FleetRulesTest {

    /**
     * Passed to every date-dependent call, so the expected severities hold on whatever day the
     * test runs.
     */
    private val today = LocalDate.parse("2026-09-18")
    /**
     * The ARC expiry shortly after today is what makes the card's service metric a warning.
     */
    private val aircraft = AircraftEntity(
        id = "ac-1", tenantId = "t-1", reg = "G-ABCD", type = "PA-28", serial = "1", base = "EGKB",
        authority = "UK CAA", status = "airworthy", airframeMinutes = 600, engineTsmohMinutes = 0,
        propTsnMinutes = 0, landings = 0, arcExpiry = "2026-10-01",
    )
    /**
     * Builds an open snag whose id embeds the severity, so a minor and a grounding snag in one
     * list keep distinct ids.
     */
    private fun snag(severity: String) =
        SnagEntity("s-$severity", null, "t-1", "ac-1", "", "2026-09-10", "Leak", "", severity, "open", SyncState.PENDING)

    @Test
    fun cardFlagsTheMostUrgentLimitAndTheWorstSnag() {
        // A magneto at 86 % of its life is an urgent limit, yet the card is expected to prefer the
        // nearer ARC.
        val mag = ComponentEntity("c-1", "t-1", "ac-1", "Magneto", "S4LN", "M-9", null, "hours", lifeUsedPct = 86, status = "active")
        val card = FleetPresentation.toCard(aircraft, listOf(mag), listOf(snag("minor"), snag("grounding")), today = today)
        // The ARC 13 days out outranks the magneto at 86 %.
        assertEquals("ARC expiry", card.metrics.service.value)
        assertEquals(LimitSeverity.Warn, card.metrics.service.severity)
        // The foot counts every open snag, while the severity follows the worst one, the grounding
        // snag.
        assertEquals("2 open snags", card.metrics.issues.foot)
        assertEquals(LimitSeverity.Crit, card.metrics.issues.severity)

        // With the date argument already past today and a grounding snag open, the expected flag
        // is Overdue at Crit.
        val health = FleetLimits.recordHealth("airworthy", "2026-09-01", emptyList(), listOf(snag("grounding")), today)
        assertEquals(HealthFlag("Overdue", LimitSeverity.Crit), health)
    }

    @Test
    fun pagerNeighboursClampAtTheEnds() {
        // The out-of-range 7 is expected to clamp to the last of the three peers: 3 of 3, with b
        // before it and nothing after.
        val peers = listOf(AircraftFleetPeer("a", "G-A"), AircraftFleetPeer("b", "G-B"), AircraftFleetPeer("c", "G-C"))
        val last = FleetPresentation.toFleetSwipeUiFromPeers(peers, 7)
        assertEquals("3 of 3", last.positionLabel)
        assertEquals("b", last.previous?.aircraftId)
        assertNull(last.next)
        // A fleet holding only the current aircraft is expected to yield the default
        // AircraftFleetSwipeUi.
        assertEquals(AircraftFleetSwipeUi(), FleetPresentation.toFleetSwipeUi(listOf(aircraft), "ac-1"))
    }

    @Test
    fun addAircraftNeedsARegistrationThenAMake() {
        // A make with no registration fails on the registration first.
        val blank = CaptureAircraftUiState(make = "Piper")
        assertEquals("Enter a registration", ((CaptureAircraftPresentation.toDraft(blank) as Result.Err).error as AppError.Validation).message)
        // The padded registration is trimmed, and a form with no photo leaves photoUri null.
        val draft = CaptureAircraftPresentation.toDraft(CaptureAircraftUiState(registration = " G-ABCD ", make = "Piper"))
        assertEquals("G-ABCD", (draft as Result.Ok).value.registration)
        assertNull(draft.value.photoUri)
    }
}
