/*
 * Drives the signed-in app through the Logbook tab under Robolectric. It checks the seeded
 * flight's tally line, the career totals sheet and the route map's select-all.
 */
package uk.velmeno.companion.logbook

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.signIn

@RunWith(RobolectricTestRunner::class)
class LogbookJobTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun browsesTheLogbookWithTalliesAndTheRouteMap() {
        app.signIn()
        app.awaitText("Fleet")
        // Index 0 takes the first Logbook node, because the label can match more than one node.
        app.onAllNodesWithText("Logbook")[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Hour tallies")
        app.awaitText("1:30 total · 1:30 P1")
        app.onNodeWithContentDescription("Career totals by category").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("CAREER TOTALS")
        // The totals sheet shows a single line for the seeded data.
        app.awaitText("1 line")
        app.onNodeWithContentDescription("Close sheet").performSemanticsAction(SemanticsActions.OnClick)
        app.onNodeWithContentDescription("Route map").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("EGBJ → EGTF", substring = true)
        // Select All chooses every route, after which the select-routes prompt must disappear.
        app.onNode(hasText("Select All") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // The test polls because the prompt goes away only after the selection recomposes the
        // screen.
        app.awaitUntil { app.onAllNodesWithText("Select one or more routes", substring = true).fetchSemanticsNodes().isEmpty() }
    }
}
