/*
 * Walks the settings screen, reached from the account menu: it saves the authority and the
 * reminders, removes a member and cycles the theme. After each save, the test reads the stored
 * value through setting, which gives the entry's string content or null when the key is absent.
 * Member removal is checked both in the users rows and by waiting until the member's email leaves
 * the screen.
 */
package uk.velmeno.companion.resources

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/** Settings: governing authority, reminders, members and theme. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = app.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)

    private fun setting(key: String) = standIn.settings[key]?.jsonPrimitive?.content

    @Test
    fun savesAuthorityAndRemindersRemovesAMemberAndSwitchesTheme() {
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onNodeWithContentDescription("Account").performSemanticsAction(SemanticsActions.OnClick)
        click("Settings")
        app.awaitText("owner@example.com")

        // The picker opens only once the authorities have come from the server, so it is tapped until they show.
        app.awaitUntil {
            val shown = app.onAllNodesWithText("easa").fetchSemanticsNodes().isNotEmpty()
            // runCatching covers taps made before the Authority field is composed. The loop ends
            // only once an easa option is visible.
            if (!shown) runCatching { app.onNodeWithText("Authority").performSemanticsAction(SemanticsActions.OnClick) }
            shown
        }
        click("easa")
        click("Save Authority")
        app.awaitText("Authority saved")
        assertEquals("easa", setting("authority"))

        app.scrollTo("Reminder days")
        // Both values are stored as text, so the checks compare against the strings 30 and 12.
        app.onNodeWithText("Reminder days").performTextReplacement("30")
        app.onNodeWithText("Reminder hours").performTextReplacement("12")
        app.scrollAndClick("Save Reminders")
        app.awaitText("Reminders saved")
        assertEquals("30", setting("reminderDays"))
        assertEquals("12", setting("reminderHours"))

        app.scrollTo("student@example.com")
        app.scrollAndClick("Remove Member")
        app.awaitText("Member removed")
        assertFalse(standIn.users.any { it["id"]!!.jsonPrimitive.content == "user-2" })
        app.awaitUntil { app.onAllNodesWithText("student@example.com").fetchSemanticsNodes().isEmpty() }

        // The button names the current theme, and one tap moves it from system to light.
        app.scrollAndClick("Switch Theme (system)")
        app.scrollTo("Switch Theme (light)")
    }
}
