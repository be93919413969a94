package uk.velmeno.companion.maintenance

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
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
class MaintenanceJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun openOnFirstAircraft(action: String) {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onAllNodesWithText("G-ABCD", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("1 of 2")
        app.onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))[0].performScrollToNode(hasText(action))
        app.onAllNodesWithText(action)[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun save() = app.onAllNodes(hasText("Save", substring = true) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun raisesASnagThroughTheOutbox() {
        openOnFirstAircraft("Raise Snag")
        app.awaitText("Title")
        app.onNodeWithText("Title").performTextReplacement("Left tyre worn")
        app.onNodeWithText("Details").performTextReplacement("Cord showing")
        save()
        app.awaitUntil { standIn.rows("aircraftIssues").any { it.toString().contains("Left tyre worn") } }
    }

    @Test
    fun recordsAPartThroughTheOutbox() {
        openOnFirstAircraft("Record Part")
        app.awaitText("Part no")
        app.onNodeWithText("Part no").performTextReplacement("LW-12345")
        app.onNodeWithText("Serial").performTextReplacement("SN-998")
        app.onNodeWithText("Name").performTextReplacement("Magneto")
        save()
        app.awaitUntil { standIn.rows("parts").any { it.toString().contains("LW-12345") } }
    }
}
