/*
 * Runs MainActivity under Robolectric against rows held in standIn: each test seeds tickets,
 * messages or record-access requests, signs in, opens a screen from the Account menu, and polls
 * until the screen and standIn's rows both show the outcome of a queued write. raiseTicket is
 * shared by the two ticket tests and ends back on the tickets list, and status reads a request's
 * status straight from standIn, so a test can tell a write that reached it from one still queued
 * or failed.
 */
package uk.velmeno.companion.support

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/** Support tickets, record-access reviews and the sync status outbox admin. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class SupportJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Takes the first clickable match, so a label such as Approve or Decline shown on several rows
     * does not make the lookup fail.
     */
    private fun click(text: String) =
        app.onAllNodes(hasText(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    private fun openFromAccountMenu(item: String) {
        app.onNodeWithContentDescription("Account").performSemanticsAction(SemanticsActions.OnClick)
        app.onNodeWithText(item).performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * Runs on the UI thread and goes through the activity's back dispatcher, closing the current
     * screen as the back button would.
     */
    private fun back() = app.runOnUiThread { app.activity.onBackPressedDispatcher.onBackPressed() }

    /**
     * single throws if the id is missing or repeated, and the cast throws if status is not a JSON
     * primitive.
     */
    private fun status(id: String) =
        (standIn.rows("recordAccessRequests").single { it["id"] == JsonPrimitive(id) }["status"] as JsonPrimitive).content

    /**
     * Callers pass the save label because it differs online and offline; the success message
     * leaves the form open for another ticket, hence the back at the end.
     */
    private fun raiseTicket(saveLabel: String) {
        app.awaitText("New Ticket")
        click("New Ticket")
        app.awaitText("Subject")
        app.onNodeWithText("Subject").performTextReplacement("Logbook totals wrong")
        app.onNodeWithText("Description").performTextReplacement("P1 hours double counted")
        click(saveLabel)
        app.awaitText("Saved. You can add another.")
        back()
    }

    @Test
    fun readsAThreadAndRaisesATicket() {
        standIn.rows("tickets").add(buildJsonObject {
            put("id", "tk-1"); put("subject", "Export fails"); put("status", "awaiting_originator"); put("category", "technical")
        })
        standIn.rows("ticketMessages").add(buildJsonObject {
            put("id", "msg-1"); put("ticketId", "tk-1"); put("body", "Which aircraft?"); put("authorType", "host")
            put("authorName", "Support Desk"); put("createdAt", "2025-05-03T09:00:00Z")
        })
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        openFromAccountMenu("Support")
        app.awaitText("Export fails")
        app.onNodeWithText("Export fails").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Which aircraft?")
        back()

        raiseTicket("Save")
        // Polls standIn's tickets until the new subject appears in any row's JSON text, showing
        // that the create was sent.
        app.awaitUntil { standIn.rows("tickets").any { it.toString().contains("Logbook totals wrong") } }
        app.awaitText("Logbook totals wrong")
    }

    @Test
    fun aTicketRaisedWithNoConnectionIsListedAndQueued() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // With standIn closed after sign-in, the save shows its offline label and the ticket is
        // listed as not yet synced.
        standIn.close()
        openFromAccountMenu("Support")
        raiseTicket("Save — Will Sync Later")
        app.awaitText("Logbook totals wrong")
        app.awaitText("Not yet synced")
        openFromAccountMenu("Sync status")
        app.awaitText("Support ticket")
        // Discarding the queued create drops the never-synced ticket too.
        click("Clear From Queue")
        app.awaitText("NOTHING WAITING TO SYNC")
        back()
        app.awaitText("NO SUPPORT TICKETS YET.")
    }

    @Test
    fun approvesARecordAccessRequestThroughTheOutbox() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        openFromAccountMenu("View-only access")
        app.awaitText("Pat Buyer")
        click("Approve")
        // Waits on standIn's row rather than the screen, so the approval is proved to have been
        // sent.
        app.awaitUntil { status("rar-1") == "approved" }
        app.awaitText("Approved")
    }

    @Test
    fun syncStatusRetriesAndClearsFailedWrites() {
        val second = buildJsonObject {
            put("id", "rar-2"); put("aircraftId", "ac-1"); put("firstName", "Kim"); put("lastName", "Seller")
            put("email", "kim@example.com"); put("status", "pending"); put("createdAt", "2025-05-04T10:00:00Z")
        }
        standIn.rows("recordAccessRequests").add(second)
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        openFromAccountMenu("View-only access")
        app.awaitText("Kim Seller")
        // The platform no longer knows either request, so both reviews fail with a 404.
        val known = standIn.rows("recordAccessRequests").toList()
        standIn.rows("recordAccessRequests").clear()
        click("Approve")
        // After the first approval only one request still offers Decline, so the next click lands
        // on the other request.
        app.awaitUntil { app.onAllNodes(hasText("Decline")).fetchSemanticsNodes().size == 1 }
        click("Decline")
        openFromAccountMenu("Sync status")
        // Both reviews fail, giving two Sync failed entries on the sync status screen.
        app.awaitUntil { app.onAllNodes(hasText("Sync failed")).fetchSemanticsNodes().size == 2 }

        standIn.rows("recordAccessRequests").addAll(known)
        click("Retry")
        // With the rows back, exactly one of the two requests leaves pending on retry and one
        // failure remains; the test asserts only the count, not which request.
        app.awaitUntil { listOf("rar-1", "rar-2").count { status(it) != "pending" } == 1 }
        app.awaitUntil { app.onAllNodes(hasText("Sync failed")).fetchSemanticsNodes().size == 1 }
        click("Clear All Failed")
        app.awaitText("NOTHING WAITING TO SYNC")
        // Clearing the failed write leaves its request untouched in standIn, so one row stays
        // pending.
        assertEquals(1, standIn.rows("recordAccessRequests").count { it["status"] == JsonPrimitive("pending") })

        // A third request added only to standIn, reached through Sync Now, shows that pulling
        // still works after the failed writes were cleared.
        standIn.rows("recordAccessRequests").add(buildJsonObject {
            put("id", "rar-3"); put("firstName", "Lee"); put("lastName", "Broker"); put("status", "pending")
        })
        click("Sync Now")
        back()
        openFromAccountMenu("View-only access")
        app.awaitText("Lee Broker")
        // No cancellation message appears, so the sync after Clear All Failed was not cut short.
        assertTrue(app.onAllNodes(hasText("Job was cancelled", substring = true)).fetchSemanticsNodes().isEmpty())
    }
}
