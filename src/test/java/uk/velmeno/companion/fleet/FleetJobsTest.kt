package uk.velmeno.companion.fleet

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollToNode
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.signIn

@RunWith(RobolectricTestRunner::class)
class FleetJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun browsesTheFleetAndPagesThroughAnAircraft() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onAllNodesWithText("G-ABCD", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("1 of 2")
        app.awaitText("Piper PA-28-161")
        app.awaitText("→ G-WXYZ")
        app.onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))[0].performScrollToNode(hasText("Raise Snag"))
        app.awaitText("Raise Snag")
    }
}
