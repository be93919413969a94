package uk.velmeno.companion.syndicate

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/** The instructor's training diary, a lesson debrief and solo supervision on the live map. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class TrainingJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Fires the first node with exactly this text through its semantics action; [0] throws if
     * nothing matches yet.
     */
    private fun click(text: String) = app.onAllNodes(hasText(text))[0].performSemanticsAction(SemanticsActions.OnClick)

    /**
     * single throws on zero or several matching rows, and `!!` throws if a row has no id.
     */
    private fun row(table: String, id: String): JsonObject = standIn.rows(table).single { it["id"]!!.jsonPrimitive.content == id }

    /**
     * Returns null when the key is absent, so awaitUntil simply keeps waiting.
     */
    private fun field(table: String, id: String, key: String) = row(table, id)[key]?.jsonPrimitive?.content

    /** Books Sam Student a lesson with Ian on G-ABCD and opens the instructor's diary on a school plan. */
    private fun openInstruction(lessonType: String, status: String) {
        // For example, 10:47 becomes an 11:00 start and a 12:30 end. The debrief test later
        // expects this 90 minutes as durationHours 1.5.
        val start = Instant.now().truncatedTo(ChronoUnit.HOURS).plus(1, ChronoUnit.HOURS)
        standIn.rows("trainingReservations").add(buildJsonObject {
            put("id", "tr-1"); put("aircraftId", "ac-1"); put("instructorCrewMemberId", "crew-2"); put("studentUserId", "user-2")
            put("startAt", start.toString()); put("endAt", start.plus(90, ChronoUnit.MINUTES).toString())
            put("status", status); put("lessonType", lessonType)
        })
        standIn.markPaid("clubs_and_school")
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        click("Syndicate")
        app.awaitText("School activity")
        click("School activity")
        app.awaitText("Instruction")
        click("Instruction")
        app.awaitText(lessonType)
    }

    @Test
    fun confirmsALessonAndStartsSoloSupervision() {
        openInstruction("Supervised solo circuits", "pending")
        click("Confirm Lesson")
        app.awaitUntil { field("trainingReservations", "tr-1", "status") == "confirmed" }
        app.awaitText("Supervise Solo — Live Map")
        click("Supervise Solo — Live Map")
        app.awaitText("SOLO SUPERVISION MAP")
        // single proves that opening supervision created exactly one session, tied to this booking
        // and its student.
        val session = standIn.rows("soloSessions").single()
        assertEquals("user-2", session["studentUserId"]!!.jsonPrimitive.content)
        assertEquals("tr-1", session["reservationId"]!!.jsonPrimitive.content)
    }

    @Test
    fun supervisesASoloOnTheLiveTrackAndEndsIt() {
        openInstruction("Solo consolidation", "confirmed")
        click("Supervise Solo — Live Map")
        app.awaitText("Live — pinging student")
        // The session row exists and has been pinged before the test edits it, so the edit below
        // can't race its creation.
        app.awaitUntil { standIn.rows("soloSessions").singleOrNull()?.get("lastPingAt") != null }
        // The student's phone reports two GPS fixes.
        val session = standIn.rows("soloSessions").single()
        val fixes = JsonArray(listOf(fix(50.678, -1.109), fix(50.701, -1.085)))
        // The row is replaced with a copy that adds the samples: JsonObject is a Map, so `+` gives
        // a map, which is wrapped again.
        standIn.rows("soloSessions")[0] = JsonObject(session + ("samples" to fixes))
        click("Refresh Now")
        app.awaitText("Samples on map: 2")
        // The Robolectric shadow records what the map WebView was asked to load and evaluate.
        val map = shadowOf(webView(app.activity.window.decorView)!!)
        assertEquals("https://localmap.example/", map.lastLoadDataWithBaseURL.baseUrl)
        // Waits until the last script carries the second fix's latitude, which means both samples
        // were pushed.
        app.awaitUntil { map.lastEvaluatedJavascript.orEmpty().contains("50.701") }
        assertTrue(map.lastEvaluatedJavascript.startsWith("window.updateLiveTrack({\"points\":[{\"lat\":50.678"))
        // The points are sent in order, and activeIndex 1 marks the second, latest fix of the two.
        assertTrue(map.lastEvaluatedJavascript.contains("\"activeIndex\":1"))
        click("End Supervision")
        app.awaitUntil { field("soloSessions", session["id"]!!.jsonPrimitive.content, "status") == "ended" }
        app.awaitText("Supervise Solo — Live Map")
    }

    @Test
    fun debriefsALessonAndNeedsAChangeReason() {
        openInstruction("Circuits", "confirmed")
        click("Grade & Log Flight")
        app.awaitText("Ex 4 — Effects Of Controls")
        click("Ex 12 — Circuits")
        app.onNodeWithText("Route from (e.g. EGKB)").performTextReplacement("EGHN")
        app.onNodeWithText("Route to").performTextReplacement("EGHN")
        app.onNodeWithText("Instructor notes").performTextReplacement("Good crosswind technique")
        click("Save Grade & Log Flight")
        app.awaitText("Enter a change reason.")
        assertTrue(standIn.rows("trainingDebriefs").isEmpty())
        app.onNodeWithText("Change reason (required)").performTextReplacement("Lesson flown")
        click("Save Grade & Log Flight")
        app.awaitUntil { field("trainingReservations", "tr-1", "status") == "completed" }
        val debrief = standIn.rows("trainingDebriefs").single().toString()
        // Choosing Ex 12 must be stored as syl-2, alongside the notes typed in.
        assertTrue(debrief, debrief.contains("\"syllabusItemId\":\"syl-2\"") && debrief.contains("Good crosswind technique"))
        assertTrue(debrief, debrief.contains("\"durationHours\":1.5") && debrief.contains("\"routeFrom\":\"EGHN\""))
        app.awaitText("Refresh Diary")
    }

    /**
     * Builds one GPS sample in the shape the map update reads: lat, lon and recordedAt.
     */
    private fun fix(lat: Double, lon: Double) = buildJsonObject { put("lat", lat); put("lon", lon); put("recordedAt", Instant.now().toString()) }

    /**
     * Depth-first search of the view tree that returns the first WebView it meets, or null if
     * there is none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }
}
