/*
 * Exercises LogFlightPresentation on one valid form state that each test varies with copy. toDraft
 * normalises the state into a flight draft, validate reports one message per field, and
 * toSnagDraft turns a reported issue into a snag linked to a flight id. The aerodrome list lets
 * legs name an aerodrome either by code or by name.
 */
package uk.velmeno.companion.logbook

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.aerodrome.UkAerodrome
import uk.velmeno.companion.data.logbook.FlightRouteLeg

/** The rules the log-flight and edit-flight jobs rest on: what blocks a save and what is saved. */
class LogFlightPresentationTest {
    /**
     * Lets a leg that names Shoreham resolve to its code EGKA.
     */
    private val aerodromes = listOf(UkAerodrome("EGKB", "Biggin Hill"), UkAerodrome("EGKA", "Shoreham"))

    /**
     * Every required field is filled, and the leg mixes a lower-case code, an aerodrome name and
     * compact times, so the draft has to normalise all three.
     */
    private val valid = LogFlightUiState(
        aircraft = listOf(LogFlightAircraftOption("ac-1", "G-ABCD", "PA-28")),
        pilots = listOf(LogFlightPilotOption("p-1", "Jane", "jane@example.com")),
        selectedAircraftId = "ac-1",
        selectedPilotId = "p-1",
        date = "2026-09-18",
        legs = listOf(FlightRouteLeg("egkb", "Shoreham", "0940", "1115", 2)),
        issueChoice = LogFlightIssueChoice.NONE,
    )

    @Test
    fun validFormBecomesDraftWithCodesTimesAndLandings() {
        val draft = (LogFlightPresentation.toDraft(valid, aerodromes) as Result.Ok).value
        assertEquals("EGKB", draft.fromIcao)
        assertEquals("EGKA", draft.toIcao)
        // 0940 to 1115 gives 11:15 minus 9:40 = 95 minutes.
        assertEquals(95, draft.durationMin)
        assertEquals(2, draft.landings)
        assertEquals("G-ABCD", draft.aircraftReg)
    }

    @Test
    fun missingFieldsBlockTheSaveWithTheFirstMessage() {
        // Four faults at once, so each field's message can be checked on its own.
        val state = valid.copy(
            selectedAircraftId = null,
            date = "18/09/2026",
            legs = listOf(FlightRouteLeg("EGKB", "EGKA")),
            issueChoice = null,
        )
        val errors = LogFlightPresentation.validate(state, aerodromes)
        assertEquals("Select an aircraft", errors.aircraft)
        assertEquals("Use an ISO date (YYYY-MM-DD)", errors.date)
        // A leg built from codes alone has no start or end time.
        assertEquals("Enter start and end times for leg 1", errors.route)
        assertTrue(errors.issue!!.startsWith("Confirm whether"))
        // toDraft reports only the first error, the aircraft, even though validate found four.
        val result = LogFlightPresentation.toDraft(state, aerodromes) as Result.Err
        assertEquals("Select an aircraft", result.error.message)
    }

    @Test
    fun reportedIssueNeedsDetailsAndBecomesASnagLinkedToTheFlight() {
        val blank = valid.copy(issueChoice = LogFlightIssueChoice.REPORT)
        assertEquals("Enter issue details", LogFlightPresentation.validate(blank, aerodromes).issueDescription)
        // Edits carry no issue card, so the issue checks are skipped.
        assertNull(LogFlightPresentation.validate(blank.copy(isEditing = true, issueChoice = null), aerodromes).issue)

        // Only the first line of the description becomes the snag title.
        val reported = blank.copy(issueDescription = "Left brake soft\nPumped twice", issueSeverity = "minor")
        val snag = (LogFlightPresentation.toSnagDraft(reported, "flight-1") as Result.Ok).value
        assertEquals("Left brake soft", snag.title)
        assertEquals("flight-1", snag.flightLocalId)
        // The reporter is the selected pilot, p-1.
        assertEquals("p-1", snag.raisedByCrewMemberId)
    }
}
