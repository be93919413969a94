package uk.velmeno.companion.syndicate

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/**
 * Student focus: reviewing a student, booking an introductory flight and reassigning a lesson.
 * No screen-size qualifier: under one Robolectric freezes a dialog holding a text field
 * (robolectric/robolectric#8460).
 */
@RunWith(RobolectricTestRunner::class)
class StudentFocusJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Fires the semantics OnClick action on the first node with exactly this text, without
     * injecting a touch; indexing [0] throws if nothing matches, so callers wait for the text
     * first.
     */
    private fun click(text: String) = app.onAllNodes(hasText(text))[0].performSemanticsAction(SemanticsActions.OnClick)

    /** Scrolls the screen's list to [text] once it is there (the default small screen shows little at once). */
    private fun seek(text: String) = app.awaitUntil {
        // runCatching turns a missing list, or a target not yet in it, into false, so awaitUntil
        // keeps retrying; only the first scrollable node is ever scrolled.
        runCatching { app.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }.isSuccess
    }

    /**
     * single throws unless exactly one booking row matches, so each lookup also proves there is no
     * duplicate.
     */
    private fun trainingBooking(match: (JsonObject) -> Boolean) = standIn.rows("trainingReservations").single(match)

    @Test
    fun booksAnIntroductoryFlightAndReassignsALesson() {
        // The student is linked to user-2, the same user the seeded booking names as its student,
        // which is how the booking shows up under Sam Student.
        standIn.rows("crew").add(buildJsonObject {
            put("id", "crew-3"); put("name", "Sam Student"); put("role", "student"); put("linkedUserId", "user-2"); put("version", 1)
            put("linkedAircraftIds", buildJsonArray {})
        })
        standIn.rows("crew").add(buildJsonObject {
            // A second instructor, seeded so the reassignment has someone to transfer to; the
            // booking below starts with crew-2, which is not added here.
            put("id", "crew-4"); put("name", "Fiona Flyer"); put("role", "instructor"); put("version", 1); put("linkedAircraftIds", buildJsonArray {})
        })
        standIn.rows("aircraftSchedulingPolicies").add(buildJsonObject { put("id", "pol-1"); put("aircraftId", "ac-1"); put("enabled", true) })
        // Truncating to the hour and adding three days keeps the booking in the future whenever
        // the test runs; for example, 10:47 today becomes 10:00 three days later.
        val start = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(3, ChronoUnit.DAYS)
        standIn.rows("trainingReservations").add(buildJsonObject {
            put("id", "tr-1"); put("aircraftId", "ac-1"); put("instructorCrewMemberId", "crew-2"); put("studentUserId", "user-2")
            put("startAt", start.toString()); put("endAt", start.plus(1, ChronoUnit.HOURS).toString())
            put("status", "confirmed"); put("lessonType", "Stalling")
        })
        standIn.markPaid("clubs_and_school")
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onNodeWithContentDescription("Pull up Instruction tools").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Student Focus")
        click("Student Focus")
        app.awaitText("Sam Student")
        click("Sam Student")
        seek("Ex 12 · Circuits")
        // The bookings are labelled from the bookable fleet as the pick found it, which comes with
        // the pull and may land after the students show: a pick made before it is made again.
        app.awaitUntil {
            // A label that still reads "Aircraft" where the registration should be means the pick
            // ran before the fleet arrived, so Change and a fresh pick rebuild the labels.
            if (app.onAllNodes(hasText("Aircraft · Ian Instructor")).fetchSemanticsNodes().isNotEmpty()) {
                click("Change")
                click("Sam Student")
            }
            runCatching { app.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText("G-ABCD · Ian Instructor")) }.isSuccess
        }

        // The first attempt types "IL", and the form answers with the short-reason message sought
        // below; the second attempt uses a longer reason and goes through.
        click("Reassign Instructor")
        click("Fiona Flyer")
        app.onNodeWithText("Reason").performTextReplacement("IL")
        click("Transfer")
        seek("Enter a short reason for the transfer.")
        app.onNodeWithText("Reason").performTextReplacement("Ian on leave")
        click("Transfer")
        seek("Instructor updated — they will need to confirm the booking.")
        assertEquals("crew-4", trainingBooking { it["id"]!!.jsonPrimitive.content == "tr-1" }["instructorCrewMemberId"]!!.jsonPrimitive.content)
        seek("G-ABCD · Fiona Flyer")

        seek("Introductory Flight")
        click("Introductory Flight")
        app.awaitText("Start (ISO UTC)")
        // Book is pressed with nothing chosen, so the form shows its completion message and
        // nothing is stored.
        click("Book")
        seek("Complete aircraft, instructor, and times.")
        click("G-abcd")
        click("Ian Instructor")
        app.onNodeWithText("Notes (optional)").performTextReplacement("Trial lesson voucher")
        click("Book")
        seek("Introductory flight requested.")
        // The new booking's id is not known to the test, so it is found by the notes text in its
        // JSON.
        val intro = trainingBooking { it.toString().contains("Trial lesson voucher") }
        assertEquals("user-2", intro["studentUserId"]!!.jsonPrimitive.content)
        // The instructor stored is crew-2, which is what picking Ian Instructor sends; the student
        // is the focused student, not one chosen in the form.
        assertEquals("crew-2", intro["instructorCrewMemberId"]!!.jsonPrimitive.content)
        assertEquals("Introductory flight", intro["lessonType"]!!.jsonPrimitive.content)
        // hasText is case-sensitive, so this lower-case form finds the new booking's lesson label,
        // not the "Introductory Flight" button.
        seek("Introductory flight")
    }
}
