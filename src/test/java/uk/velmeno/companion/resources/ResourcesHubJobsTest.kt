/*
 * Follows the path from the account menu through the resources hub into the mobile workspace hub.
 * The hub's aircraft count must move from 2 to 3 after a new aircraft row is added and Sync Now is
 * pressed, which shows that the count follows synced data. A shortcut then opens the flight totals
 * screen.
 */
package uk.velmeno.companion.resources

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/** The resources hub and the mobile workspace hub. */
@RunWith(RobolectricTestRunner::class)
class ResourcesHubJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Unlike the other suites, this click uses onNodeWithText, which fails if the text matches
     * more than one node.
     */
    private fun click(text: String) = app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun resourcesHubLeadsToTheMobileWorkspaceHubWhichSyncsAndOpensItsShortcuts() {
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onNodeWithContentDescription("Account").performSemanticsAction(SemanticsActions.OnClick)
        click("Resources")
        app.awaitText("Maintenance, records, marketplace and workspace tools in one place.")
        // The first section's card opens its menu: the mobile workspace hub.
        app.onAllNodesWithText("Open menu")[0].performSemanticsAction(SemanticsActions.OnClick)
        click("Mobile workspace hub")
        app.awaitText("Hello, owner")
        app.scrollTo("2 aircraft on register")

        // The aircraft is added only after the hub has shown 2, so only the sync can bring the
        // third onto the screen.
        standIn.rows("aircraft").add(buildJsonObject {
            put("id", JsonPrimitive("ac-3"))
            put("registration", JsonPrimitive("G-NEWW"))
            put("make", JsonPrimitive("Robin"))
            put("model", JsonPrimitive("DR400"))
        })
        app.scrollAndClick("Sync Now")
        app.scrollTo("3 aircraft on register")

        app.scrollAndClick("Flights, currency and totals")
        app.awaitText("Hour tallies")
    }
}
