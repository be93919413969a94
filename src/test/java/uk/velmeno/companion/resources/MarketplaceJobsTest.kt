/*
 * Covers the online marketplace search and the whole life of one sale advert through the full app.
 * The search test seeds a published listing. A query with no match must show the empty state,
 * while a matching query lists the listing and opens it. The advert test creates a draft from a
 * registered aircraft through a paged form and attaches a gallery photo. It then edits, publishes,
 * withdraws and deletes the advert, checking the saleListings row after each step.
 */
package uk.velmeno.companion.resources

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import java.io.File
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/** The marketplace and the workspace's own sale adverts, both online. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = app.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)

    /**
     * single() throws unless exactly one listing exists, so this is read only after the draft is
     * saved and before the delete.
     */
    private fun listing(field: String) = standIn.rows("saleListings").single()[field]

    @Test
    fun searchesTheMarketplaceAndOpensAListing() {
        standIn.rows("saleListings").add(JsonObject(mapOf(
            "id" to "sl-9", "aircraftId" to "ac-9", "title" to "Tidy Cub", "registration" to "G-CUBB", "make" to "Piper",
            "model" to "J-3 Cub", "currency" to "GBP", "status" to "published", "sellerLocation" to "Popham",
            "description" to "Fresh annual, hangared",
        ).mapValues { JsonPrimitive(it.value) } + ("askingPrice" to JsonPrimitive(45000))))
        goOnline()
        app.signIn()
        app.openTool("Workspace", "Marketplace")
        app.awaitText("G-CUBB")
        // cessna matches nothing seeded, so the empty state must show before cub brings the
        // listing back.
        app.onNodeWithText("Search marketplace").performTextReplacement("cessna")
        click("Search")
        app.awaitText("NO LISTINGS FOUND")
        app.onNodeWithText("Search marketplace").performTextReplacement("cub")
        click("Search")
        app.awaitText("G-CUBB")
        click("G-CUBB")
        app.awaitText("Fresh annual, hangared")
        app.awaitText("Popham")
    }

    @Test
    fun draftsAnAdvertWithAPhotoThenPublishesWithdrawsAndDeletesIt() {
        goOnline()
        app.signIn()
        app.openTool("Workspace", "Sale Adverts")
        app.scrollAndClick("Create Draft Advert")
        app.awaitText("CREATE SALE ADVERT")
        click("G-ABCD")
        app.awaitText("Fields are prefilled from the register. Review and edit before saving your draft.")
        // The form's pages sit in a horizontal pager: index 1 holds location and price, and index
        // 2 the photos.
        val pager = SemanticsMatcher.keyIsDefined(SemanticsProperties.HorizontalScrollAxisRange)
        app.onAllNodes(pager)[0].performScrollToIndex(1)
        app.onNodeWithText("Location").performTextReplacement("Wycombe Air Park")
        // The price is typed with a thousands separator and must be stored as 65000.0.
        app.onNodeWithText("Asking price (GBP)").performTextReplacement("65,000")
        app.onAllNodes(pager)[0].performScrollToIndex(2)

        val photo = File.createTempFile("cockpit", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) }
        click("Gallery")
        val pick = shadowOf(app.activity).nextStartedActivityForResult
        shadowOf(app.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The label New appears once the picked photo is attached to the form.
        app.awaitText("New")
        click("Save Draft")
        app.awaitText("Draft saved")
        app.awaitUntil { standIn.rows("saleListings").size == 1 }
        assertEquals("draft", listing("status")!!.jsonPrimitive.content)
        assertEquals("G-ABCD", listing("registration")!!.jsonPrimitive.content)
        assertEquals(65000.0, listing("askingPrice")!!.jsonPrimitive.content.toDouble(), 0.0)
        val photos = listing("imageFileIds")!!.jsonArray
        // The photo is referenced by an id that starts with file-. The edit below must keep this
        // same list unchanged.
        assertTrue(photos.any { it.jsonPrimitive.content.startsWith("file-") })

        app.scrollAndClick("Actions")
        click("Edit")
        app.awaitText("EDIT SALE ADVERT")
        app.onAllNodes(pager)[0].performScrollToIndex(1)
        app.onNodeWithText("Asking price (GBP)").performTextReplacement("62,500")
        app.onAllNodes(pager)[0].performScrollToIndex(2)
        click("Save Changes")
        app.awaitText("Advert updated")
        app.awaitUntil { listing("askingPrice")!!.jsonPrimitive.content.toDouble() == 62500.0 }
        assertEquals(photos, listing("imageFileIds"))

        // Each action is checked by its confirmation text and then by polling the status field on
        // the row.
        for ((action, done, status) in listOf(
            Triple("Publish", "Advert published", "published"),
            Triple("Withdraw", "Advert withdrawn", "withdrawn"),
        )) {
            app.scrollAndClick("Actions")
            click(action)
            app.awaitText(done)
            app.awaitUntil { listing("status")!!.jsonPrimitive.content == status }
        }
        app.scrollAndClick("Actions")
        click("Delete")
        app.awaitText("Advert deleted")
        // Deleting removes the row outright rather than setting a status, and the screen falls
        // back to its empty state.
        assertTrue(standIn.rows("saleListings").isEmpty())
        app.awaitText("NO ADVERTS YET")
    }
}
