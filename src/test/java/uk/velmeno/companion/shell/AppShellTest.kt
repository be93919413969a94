/*
 * Drives MainActivity under Robolectric through the app shell: each test signs in with the shared
 * signIn helper, waits for seeded text such as the G-ABCD registration, then clicks tabs, the add
 * button or account-menu items and waits for the text each screen shows. Most clicks invoke the
 * OnClick semantics action rather than a touch, and real gestures are used only where the
 * drag-then-tap test needs them. The refresh and upgrade tests call goOnline before signIn and
 * change standIn's rows or plan, so what they check comes from a pull and not only from what was
 * there before.
 */
package uk.velmeno.companion.shell

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/**
 * The shell: each tab opens; the add button opens its capture, also after it was dragged aside;
 * the account menu reaches About and the UI catalog; refresh, sign out and the upgrade banner.
 */
@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Invokes the node's OnClick semantics action, so no touch position is needed; onNodeWithText
     * fails the test if the text matches no node or more than one.
     */
    private fun click(text: String) = app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Same as click, but finds icon buttons by content description, such as Account, Sync now and
     * Sign out.
     */
    private fun tap(description: String) =
        app.onNodeWithContentDescription(description).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun eachTabOpens() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // Each tab is proved open by text that only its own screen shows.
        click("Logbook")
        app.awaitText("Hour tallies")
        click("Syndicate")
        app.awaitText("SYNDICATE HUB")
        click("People")
        app.awaitText("Ian Instructor")
    }

    @Test
    fun theAddButtonStillOpensWithATapAfterItWasDragged() {
        app.signIn()
        app.awaitText("Fleet")
        click("Logbook")
        app.awaitText("Hour tallies")
        // The swipe moves the button aside; the next line taps it with real touch input at its new
        // place rather than through the semantics action.
        app.onNodeWithContentDescription("Log a flight").performTouchInput { swipeLeft() }
        app.onNodeWithContentDescription("Log a flight").performTouchInput { this.click() }
        app.awaitText("Multi-leg journey")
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

    @Test
    fun refreshPullsFromTheServerAndSignOutReturnsToSignIn() {
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // Added to standIn after sign-in, so G-AAAA can reach the screen only through a later
        // pull.
        standIn.rows("aircraft").add(
            buildJsonObject {
                put("id", "ac-9")
                put("registration", "G-AAAA")
                put("make", "Robin")
                put("model", "DR400")
                put("authority", "uk")
            },
        )
        // A tap while the sign-in sync still runs is ignored, so the user taps again until it pulls.
        app.awaitUntil {
            tap("Sync now")
            app.onAllNodes(hasText("G-AAAA", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        tap("Sign out")
        app.awaitText("Organisation code")
        // Waits for the pulled aircraft to leave the screen, not only for the sign-in form, so a
        // view still showing G-AAAA after sign out would fail the test.
        app.awaitUntil { app.onAllNodes(hasText("G-AAAA", substring = true)).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun upgradeBannerOfTheLogbookPlanCanBeDismissed() {
        // Set before goOnline and signIn, so the sign-in pull carries the pilot plan that the
        // banner names.
        standIn.markPaid("pilot")
        goOnline()
        app.signIn()
        app.awaitText("Pilot logbook plan. Upgrade for the aircraft register.")
        click("Dismiss")
        // Matched as a substring, so any remnant of the banner text keeps the wait going.
        app.awaitUntil {
            app.onAllNodes(hasText("Pilot logbook plan", substring = true)).fetchSemanticsNodes().isEmpty()
        }
    }
}
