package uk.velmeno.companion.syndicate

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/**
 * Jobs 28-35 from the start: the syndicate overview, its money captures (outbox to the stand-in), the
 * accounts statement, operating accounts with booking charges, and the workspace ledger.
 */
@RunWith(RobolectricTestRunner::class)
class SyndicateMoneyJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Matches case-insensitively, so "Running cost" also finds a title-cased "Running Cost".
     */
    private fun node(text: String) = hasText(text, ignoreCase = true)

    /** Waits for [matcher] to show, scrolling any list to it: most of these screens are lazy lists. */
    private fun show(matcher: SemanticsMatcher) = app.awaitUntil {
        // Scrolling is only tried while nothing matches. Each list is asked in turn, and failures
        // are ignored because most lists won't hold the target.
        if (app.onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
            val lists = app.onAllNodes(hasScrollToNodeAction())
            lists.fetchSemanticsNodes().indices.forEach { runCatching { lists[it].performScrollToNode(matcher) } }
        }
        app.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
    }

    private fun show(text: String) = show(node(text))

    /** Taps the first clickable node showing [text] (any case, as buttons title-case it). */
    private fun tap(text: String) {
        // Waiting on the clickable match first avoids the [0] below throwing before the node is
        // composed.
        show(node(text) and hasClickAction())
        app.onAllNodes(node(text) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun type(label: String, value: String) = app.onNodeWithText(label).performTextReplacement(value)

    /**
     * Matches against the serialised row, so a part can hit any key or value; a quoted
     * key-and-value part such as "\"recurrenceMonths\":3" pins both together.
     */
    private fun rowHolds(table: String, vararg parts: String) =
        standIn.rows(table).any { row -> parts.all { row.toString().contains(it) } }

    /** Signs in online and opens the Syndicate tab on the seed syndicate. */
    private fun openSyndicate() {
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        tap("Syndicate")
        show("Alpha Group")
    }

    private fun openFinances() {
        openSyndicate()
        tap("Finances & tasks")
        app.awaitText("Syndicate cash flow")
    }

    @Test
    fun overviewShowsTheSeedSyndicateWithItsRatesAndMembers() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        tap("Syndicate")
        // Each text must appear in turn, including the two rates and both members.
        listOf("Alpha Group", "£95.00", "£120.00", "Olivia Owner", "Ian Instructor").forEach(::show)
    }

    @Test
    fun recordsAnExpenseWithAReceiptPhoto() {
        openFinances()
        tap("Expense recording")
        app.awaitText("Description")
        type("Description", "Annual hangar rent")
        type("Vendor", "Airfield Ltd")
        type("Amount", "450.00")
        type("Spent date (YYYY-MM-DD)", "2026-11-02")
        type("Category", "hangar")
        tap("Attach receipt photo")
        // A four-byte temp file stands in for the photo the picker would return.
        val receipt = File.createTempFile("receipt", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        // Attaching starts an activity for result. The shadow hands back that pending request, and
        // the test answers it with the file's Uri as if the picker had returned.
        val activity = shadowOf(app.activity)
        val picked = activity.nextStartedActivityForResult
        activity.receiveResult(picked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(receipt)))
        app.awaitText("Receipt photo attached")
        tap("Save expense")
        // The expense row must carry a receipts- reference, and a separate receipts row with the
        // same description must carry a file- reference.
        app.awaitUntil { rowHolds("syndicateExpenses", "Annual hangar rent", "450.00", "receipts-") }
        app.awaitUntil { rowHolds("receipts", "Annual hangar rent", "file-") }
        show("Syndicate cash flow")
    }

    @Test
    fun anExpenseWithoutAnAmountIsRefusedAndNothingIsQueued() {
        openFinances()
        tap("Expense recording")
        app.awaitText("Description")
        type("Description", "Wash and polish")
        tap("Save expense")
        app.awaitText("Enter a description and amount")
        show("Save expense")
        check(standIn.rows("syndicateExpenses").none { it.toString().contains("Wash and polish") })
    }

    @Test
    fun recordsMemberIncome() {
        openFinances()
        tap("Income recording")
        app.awaitText("Contribution type")
        tap("Olivia Owner")
        tap("Running cost")
        type("Amount", "120.00")
        type("Received date (YYYY-MM-DD)", "2026-11-01")
        tap("Save income")
        // Picking Olivia Owner must store crew-1 as the signatory, together with the type and
        // amount.
        app.awaitUntil { rowHolds("syndicateContributions", "crew-1", "running-cost", "120.00") }
    }

    @Test
    fun addsARecurringExpenseAndListsIt() {
        openFinances()
        tap("Recurring expenses")
        // substring because the empty-state message is longer than this text.
        show(hasText("No recurring schedules", substring = true))
        tap("Add recurring expense")
        app.awaitText("Recurrence")
        type("Description", "Insurance premium")
        type("Amount", "300.00")
        tap("Every 3 months")
        type("Next due date (YYYY-MM-DD)", "2027-01-01")
        tap("Save schedule")
        show("Insurance premium")
        // Choosing "Every 3 months" must be stored as recurrenceMonths 3.
        app.awaitUntil { rowHolds("syndicateRecurringExpenses", "Insurance premium", "\"recurrenceMonths\":3") }
    }

    /** Tall enough that the hub composes each provisional expense in both of its lists. */
    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    fun confirmsAProvisionalExpense() {
        // Two provisional expenses with the same amount and date, so nothing but order tells their
        // Confirm buttons apart.
        for ((id, description) in listOf("exp-p1" to "Landing fees October", "exp-p2" to "Oil top-up")) {
            standIn.rows("syndicateExpenses").add(
                buildJsonObject {
                    put("id", id)
                    put("aircraftId", "ac-1")
                    put("description", description)
                    put("amount", "36.00")
                    put("spentAt", "2026-10-31")
                    put("recordStatus", "provisional")
                },
            )
        }
        fun status(id: String) = standIn.rows("syndicateExpenses").single { it["id"] == JsonPrimitive(id) }["recordStatus"]
        openFinances()
        tap("Syndicate accounting")
        show("Oil top-up")
        // tap fires only the first Confirm button. Which expense that is depends on list order, so
        // the checks below count confirmed rows instead of naming an id.
        tap("Confirm")
        app.awaitUntil { listOf("exp-p1", "exp-p2").count { status(it) == JsonPrimitive("confirmed") } == 1 }
        // Exactly one stays provisional, which shows a single tap did not confirm both.
        assertEquals(1, listOf("exp-p1", "exp-p2").count { status(it) == JsonPrimitive("provisional") })
    }

    @Test
    fun accountsStatementTotalsTheSyndicatesIncomeAndExpenses() {
        standIn.rows("syndicateContributions").add(
            buildJsonObject {
                put("id", "con-1")
                put("aircraftId", "ac-1")
                put("signatoryId", "crew-1")
                put("contributionType", "running-cost")
                put("amount", "240.00")
                put("receivedAt", "2026-11-01")
            },
        )
        // No recordStatus is given; the statement still counts the expense.
        standIn.rows("syndicateExpenses").add(
            buildJsonObject {
                put("id", "exp-1")
                put("aircraftId", "ac-1")
                put("description", "Oil")
                put("amount", "100.50")
                put("spentAt", "2026-11-05")
            },
        )
        openSyndicate()
        tap("Alpha Group")
        app.awaitText("Syndicate accounts")
        // Net is income less expenses: 240.00 − 100.50 = 139.50.
        listOf("£240.00", "£100.50", "£139.50", "1 income · 1 expenses", "Olivia Owner", "Running cost").forEach(::show)
    }

    @Test
    fun operatingAccountsOpenTheBookingCharges() {
        standIn.rows("aircraftSchedulingPolicies").add(
            buildJsonObject {
                put("id", "pol-1")
                put("aircraftId", "ac-1")
                put("enabled", true)
                put("minBookingMinutes", 90)
                put("wetHourlyRate", "180.00")
                put("engineFundPerHour", "20.00")
                put("fixedBookingFee", "10.00")
            },
        )
        openSyndicate()
        tap("Operating accounts")
        app.awaitText("Workspace register")
        // 90 minimum minutes show as 1h 30m. 1.5 × 180 = 270 hire and 1.5 × 20 = 30 engine, plus
        // the 10 fee, make 310.
        tap("Booking charges")
        // 1h 30m at £180 wet hire plus £20 engine fund an hour, and a £10 fee.
        listOf("Scheduling on", "1h 30m", "£310.00", "Hire £270.00 · Engine £30.00 · Fixed £10.00").forEach(::show)
    }

    /** The hub's capture card leaves the ledger below it no height on the default 470dp-high screen. */
    @Test
    @Config(qualifiers = "h900dp")
    fun syndicateLedgerShowsTheWorkspaceBooksAndRecordsAPayment() {
        openSyndicate()
        tap("Operating accounts")
        tap("Syndicate ledger")
        // 1000 + 240 − 85.50 = 1154.50, the balance expected below.
        app.awaitText("Quick capture")
        // The seed store: £1,000 opening bank, £240 in and £85.50 out.
        listOf("£1,154.50", "£240.00", "£85.50", "Fuel uplift").forEach(::show)
        // Record payment must open the income form, recognised by its Contribution type label and
        // the member list.
        tap("Record payment")
        app.awaitText("Contribution type")
        show("Olivia Owner")
    }
}
