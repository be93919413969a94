/*
 * A Robolectric journey test: a wrong password must show the sign-in error text, and signing in
 * with the default seed credentials must then reach the shell's Fleet screen.
 */
package uk.velmeno.companion

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun startsAtSignInAndSignsInToTheShell() {
        app.signIn(password = "wrong")
        app.awaitText("Unknown organisation or credentials", substring = true)
        app.signIn()
        app.awaitText("Fleet")
    }
}
