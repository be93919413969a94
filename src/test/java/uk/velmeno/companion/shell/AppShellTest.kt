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

/** The shell's account menu reaches About (job 54). */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun tap(description: String) =
        app.onNodeWithContentDescription(description).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun aboutOpensFromTheAccountMenu() {
        app.signIn()
        app.awaitText("Fleet")
        tap("Account")
        click("About this app")
        app.awaitText("ABOUT THIS APP", substring = true)
    }
}
