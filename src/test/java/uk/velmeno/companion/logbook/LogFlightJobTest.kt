package uk.velmeno.companion.logbook

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.resources.scrollTo
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

@RunWith(RobolectricTestRunner::class)
class LogFlightJobTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) =
        app.onAllNodesWithText(text, substring = true).onFirst().performSemanticsAction(SemanticsActions.OnClick)

    private fun type(label: String, value: String) =
        app.onNode(hasText(label) and hasSetTextAction()).performTextReplacement(value)

    /** Logs EGTK→EGBJ 09:40–11:15 from the Logbook tab's add button and waits for the server to hold it. */
    private fun logFlight() {
        app.signIn()
        app.awaitText("Fleet")
        click("Logbook")
        app.awaitText("Hour tallies")
        val before = standIn.rows("records").size
        app.onNodeWithContentDescription("Log a flight").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Multi-leg journey")
        type("From", "EGTK")
        type("To", "EGBJ")
        type("Start", "09:40")
        type("End", "11:15")
        click("No issues identified")
        click("Save")
        app.awaitUntil { standIn.rows("records").size > before }
    }

    @Test
    fun logsAFlightThroughTheOutboxToTheServer() {
        logFlight()
        // The list keeps its place when the flight's year section lands above the first line shown.
        app.scrollTo("1:35 total", substring = true)
    }

    /** A taller screen than Robolectric's default, so the seed flight's card shows below the tallies. */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun editsAFlightThroughTheOutboxToTheServer() {
        app.signIn()
        app.awaitText("Fleet")
        click("Logbook")
        app.awaitText("1:30 total · 1:30 P1")
        app.onNode(hasText("2025-05-01", substring = true) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Multi-leg journey")
        app.awaitText("EGTF — Fairoaks")
        type("To", "EGHH")
        // The seed flight came from the server with a duration only; a leg needs its times.
        type("Start", "10:00")
        type("End", "11:45")
        click("Save")
        app.awaitUntil {
            val fields = standIn.rows("records").first { it["id"]?.jsonPrimitive?.content == "rec-1" }["customFields"]!!.jsonObject
            fields["routeTo"]?.jsonPrimitive?.content == "EGHH"
        }
        app.awaitText("1:45 total · 1:45 P1")
    }
}
