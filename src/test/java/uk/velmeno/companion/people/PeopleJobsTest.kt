/*
 * Drives the People tab and the pilot forms in the signed-in app. The tests browse people, add a
 * pilot on a paid plan, edit the signed-in user's own row, and reach the instructor list through
 * the Instruction tools sheet. standIn.markPaid sets the plan before sign-in, and each write is
 * confirmed by polling the standIn crew rows.
 */
package uk.velmeno.companion.people

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun browsesPeople() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // Index 0 takes the first People node, because the label can match more than one node.
        app.onAllNodesWithText("People")[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Ian Instructor", substring = true)
    }

    @Test
    fun addsAPilotThroughTheOutboxOnAPaidPlan() {
        // Marked before sign-in, so the plan is already set when the app loads the workspace.
        standIn.markPaid()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // The add-pilot button is reached from the fleet screen without opening the People tab.
        app.onNodeWithContentDescription("Add pilot").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Licence")
        app.onNodeWithText("Name").performTextReplacement("Nina Newpilot")
        app.onNodeWithText("Email").performTextReplacement("nina@example.com")
        app.onNodeWithText("Licence").performTextReplacement("UK.FCL.PPL.789")
        app.onAllNodesWithText("Save", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitUntil { standIn.rows("crew").any { it.toString().contains("Nina Newpilot") } }
        // single fails the test if the new name reached the server on more than one row.
        val id = standIn.rows("crew").single { it.toString().contains("Nina Newpilot") }["id"]
        // Counting by id checks that the pilot's row was not inserted twice.
        assertEquals(1, standIn.rows("crew").count { it["id"] == id })
    }

    /** Only the signed-in user's own row opens; on this small screen it lies below the fold. */
    @Test
    fun editsTheSignedInPilotThroughTheOutbox() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onAllNodesWithText("People")[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Ian Instructor", substring = true)
        // The scrollable list is scrolled until the row's node exists before the row is clicked.
        app.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Olivia Owner", substring = true))
        app.onNode(hasClickAction() and hasText("Olivia Owner", substring = true)).performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Edit")
        app.onAllNodesWithText("Edit")[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Licence")
        // Replacing the licence is the only edit; the test then waits for it both on the server
        // and on screen.
        app.onNode(hasText("Licence") and hasSetTextAction()).performTextReplacement("UK.FCL.CPL.999")
        app.onAllNodesWithText("Save", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitUntil { standIn.rows("crew").any { it.toString().contains("UK.FCL.CPL.999") } }
        app.awaitText("UK.FCL.CPL.999")
    }

    @Test
    fun opensTheSchoolPeopleHubOnASchoolPlanAndListsInstructors() {
        // The clubs_and_school plan is what the Instruction tools handle and the school People hub
        // depend on in this test.
        standIn.markPaid("clubs_and_school")
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // The handle can appear after sign-in settles, so the test polls until the node exists.
        app.awaitUntil { app.onAllNodes(hasContentDescription("Pull up Instruction tools")).fetchSemanticsNodes().isNotEmpty() }
        app.onNode(hasContentDescription("Pull up Instruction tools")).performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Training, bookings", substring = true)
        // The sheet's pager also holds the Workspace page, whose People tile opens the tab instead.
        val gridId = app.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange) and hasAnyDescendant(hasText("Bookings")))
            .fetchSemanticsNode().id
        // Matches that one node by id, so the search for People stays inside the School page.
        val schoolPage = SemanticsMatcher("the School page") { it.id == gridId }
        app.onNode(schoolPage).performScrollToNode(hasText("People"))
        // hasAnyAncestor limits the click to the School page's People tile.
        app.onNode(hasText("People") and hasAnyAncestor(schoolPage)).performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Instructors & staff")
        app.onNode(hasText("Instructors & staff") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("INSTRUCTORS")
        app.awaitText("Ian Instructor")
        // The instructors list must not include the owner.
        assertTrue(app.onAllNodesWithText("Olivia Owner").fetchSemanticsNodes().isEmpty())
    }
}
