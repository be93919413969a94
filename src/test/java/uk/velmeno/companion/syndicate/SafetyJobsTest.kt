/*
 * Switches the workspace's safety setting on or off in standIn, marks it paid on the
 * clubs_and_school plan, then signs in and opens the Instruction tools sheet before each test
 * runs. The reporting test saves once with an empty title to hit validation, fills the title and
 * location, saves again, scrolls the new issue into view and reads the one row that reached
 * standIn's safetyIssues. The other test checks that no node reads Safety when the setting is off.
 */
package uk.velmeno.companion.syndicate

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performScrollToNode
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
 * Reporting a safety issue through the outbox, on a school plan with safety management turned on.
 * No screen-size qualifier: under one Robolectric freezes a dialog holding a text field
 * (robolectric/robolectric#8460).
 */
@RunWith(RobolectricTestRunner::class)
class SafetyJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Takes the first of any matches, so a label shown more than once does not make the lookup
     * fail.
     */
    private fun click(text: String) = app.onAllNodes(hasText(text))[0].performSemanticsAction(SemanticsActions.OnClick)

    /** Scrolls the screen's list to [text] once it is there (the default small screen shows little at once). */
    private fun seek(text: String) = app.awaitUntil {
        // runCatching turns a failed scroll, while the list or the row is not there yet, into
        // false, so awaitUntil polls again.
        runCatching { app.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }.isSuccess
    }

    private fun openInstructionTools(safetyEnabled: Boolean) {
        // Settings and plan are changed before goOnline and signIn, so the sign-in pull already
        // carries them.
        standIn.changeSettings(JsonObject(mapOf("safetyManagementEnabled" to JsonPrimitive(safetyEnabled))))
        standIn.markPaid("clubs_and_school")
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onNodeWithContentDescription("Pull up Instruction tools").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Bookings")
    }

    @Test
    fun reportsASafetyIssueThroughTheOutbox() {
        openInstructionTools(safetyEnabled = true)
        app.awaitText("Safety")
        click("Safety")
        app.awaitText("Log Safety Issue")
        click("Log Safety Issue")
        app.awaitText("Title")
        // Saving with the title still empty must show the title message and send nothing.
        click("Save")
        app.awaitText("Enter a title for the safety issue.")
        app.onNodeWithText("Title").performTextReplacement("Fuel bowser earth lead frayed")
        app.onNodeWithText("Location").performTextReplacement("Fuel bay")
        click("Save")
        app.awaitUntil { standIn.rows("safetyIssues").isNotEmpty() }
        seek("Fuel bowser earth lead frayed")
        // single also proves that the first, invalid save queued no issue.
        val issue = standIn.rows("safetyIssues").single()
        assertEquals("Fuel bowser earth lead frayed", issue["title"]!!.jsonPrimitive.content)
        assertEquals("Fuel bay", issue["location"]!!.jsonPrimitive.content)
    }

    @Test
    fun safetyIsOffWhereTheWorkspaceHasNotTurnedItOn() {
        openInstructionTools(safetyEnabled = false)
        // Checked as soon as Bookings shows, for any node at all reading Safety.
        assertTrue(app.onAllNodes(hasText("Safety")).fetchSemanticsNodes().isEmpty())
    }
}
