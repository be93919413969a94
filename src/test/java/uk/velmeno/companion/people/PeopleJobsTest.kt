package uk.velmeno.companion.people

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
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
        app.onAllNodesWithText("People")[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Ian Instructor", substring = true)
    }

    @Test
    fun addsAPilotThroughTheOutboxOnAPaidPlan() {
        standIn.markPaid()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onNodeWithContentDescription("Add pilot").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Licence")
        app.onNodeWithText("Name").performTextReplacement("Nina Newpilot")
        app.onNodeWithText("Email").performTextReplacement("nina@example.com")
        app.onNodeWithText("Licence").performTextReplacement("UK.FCL.PPL.789")
        app.onAllNodesWithText("Save", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitUntil { standIn.rows("crew").any { it.toString().contains("Nina Newpilot") } }
    }
}
