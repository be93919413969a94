package uk.velmeno.companion.shell

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.signIn

/** The shell: each tab opens; the account menu reaches About and the UI catalog (job 54). */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun tap(description: String) =
        app.onNodeWithContentDescription(description).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun eachTabOpens() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        click("Logbook")
        app.awaitText("Hour tallies")
        click("Syndicate")
        app.awaitText("SYNDICATE HUB")
        click("People")
        app.awaitText("Ian Instructor")
    }

    @Test
    fun aboutAndUiCatalogOpenFromTheAccountMenu() {
        app.signIn()
        app.awaitText("Fleet")
        tap("Account")
        click("About this app")
        app.awaitText("ABOUT THIS APP", substring = true)
        tap("Account")
        click("UI catalog")
        app.awaitText("One of each component, light then dark.")
    }
}
