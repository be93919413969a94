/*
 * Drives MainActivity with Compose tests on Robolectric, signed in against the standIn server. It
 * covers browsing the fleet, adding an aircraft with a camera photo on a paid plan, the missing
 * add button on an unpaid plan, opening a snag and its photo, adding a service bulletin, and
 * opening an archived document. Seed rows that point at files are added to the standIn before
 * sign-in, so the first pull already brings them in. The helpers wrap node lookup and scrolling,
 * and openedAttachment reads the viewer intent from the last started activity.
 */
package uk.velmeno.companion.fleet

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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

@RunWith(RobolectricTestRunner::class)
class FleetJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Takes the first clickable node whose text contains the given text, so a label shown in
     * several places still resolves to one node. The click goes through the semantics action, not
     * a touch.
     */
    private fun click(text: String) =
        app.onAllNodes(hasText(text, substring = true) and hasClickAction())[0].performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Finds the field by its label text and replaces its whole value, so any earlier text in it
     * does not matter.
     */
    private fun type(label: String, value: String) =
        app.onNode(hasText(label) and hasSetTextAction()).performTextReplacement(value)

    /** Scrolls the screen's list to [text] once it is there (a snag comes with the pull, which may land after the aircraft shows). */
    private fun scrollTo(text: String) = app.awaitUntil {
        runCatching {
            // Requiring a VerticalScrollAxisRange picks a vertically scrolling container.
            // runCatching turns a target that is not there yet into false, so awaitUntil keeps
            // retrying.
            app.onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))[0]
                .performScrollToNode(hasText(text, substring = true))
        }.isSuccess
    }

    private fun openFirstAircraft() {
        app.awaitText("G-ABCD", substring = true)
        app.onAllNodesWithText("G-ABCD", substring = true)[0].performSemanticsAction(SemanticsActions.OnClick)
        // The 1 of 2 label confirms the detail opened on the first of the two seeded aircraft.
        app.awaitText("1 of 2")
    }

    private fun row(json: String) = Json.parseToJsonElement(json).jsonObject

    @Test
    fun browsesTheFleetAndPagesThroughAnAircraft() {
        app.signIn()
        openFirstAircraft()
        app.awaitText("Piper PA-28-161")
        // The arrow label names the other aircraft the pager moves to.
        app.awaitText("→ G-WXYZ")
        // Raise Snag lies below the first screenful, so the list is scrolled to it before the
        // check.
        scrollTo("Raise Snag")
        app.awaitText("Raise Snag")
    }

    @Test
    fun addsAnAircraftWithAPhotoOnAPaidPlan() {
        // The workspace is marked paid before sign-in; the unpaid test shows Add aircraft is
        // missing without it.
        standIn.markPaid()
        goOnline()
        // The camera permission is granted in advance, because the click below expects the capture
        // intent to start.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.onAllNodes(hasContentDescription("Add aircraft"))[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Registration")
        // The registration is typed in lower case, yet the server row is later found as G-NEWA, so
        // the app upper-cases it before sending.
        type("Registration", "g-newa")
        type("Make", "Robin")
        type("Model", "DR400")
        click("Take Photo")
        app.awaitText("Opening camera…")
        // Robolectric runs no camera, so the test takes the intent the app started for a result
        // and plays the camera's part.
        val camera = shadowOf(app.activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        @Suppress("DEPRECATION")
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes bytes where the app will look for them: the output Uri's path under the
        // activity's filesDir.
        File(app.activity.filesDir, output.path!!).writeBytes(byteArrayOf(-1, -40, -1, 1, 2, 3))
        // The result is RESULT_OK with no data, as a capture that wrote to EXTRA_OUTPUT returns.
        shadowOf(app.activity).receiveResult(camera, Activity.RESULT_OK, null)
        // The preview with this content description appears once the app has picked up the
        // captured file.
        app.awaitUntil { app.onAllNodes(hasContentDescription("Aircraft photo")).fetchSemanticsNodes().isNotEmpty() }
        click("Add Aircraft")
        // Waits until the server holds the new row before reading it.
        app.awaitUntil { standIn.rows("aircraft").any { it["registration"]?.jsonPrimitive?.content == "G-NEWA" } }
        val created = standIn.rows("aircraft").first { it["registration"]?.jsonPrimitive?.content == "G-NEWA" }
        // The photo was uploaded, and the aircraft row stores its file id, which starts with
        // file-.
        assertTrue(created["photoFileId"]!!.jsonPrimitive.content.startsWith("file-"))
        app.awaitText("G-NEWA", substring = true)
    }

    @Test
    fun anUnpaidWorkspaceOffersNoAddAircraft() {
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        app.awaitText("Subscription required", substring = true)
        // Without a paid plan, no node with the Add aircraft description exists at all.
        assertTrue(app.onAllNodes(hasContentDescription("Add aircraft")).fetchSemanticsNodes().isEmpty())
    }

    /** The snag's photo is downloaded at the pull and opened from the detail. */
    @Test
    fun opensASnagFromTheAircraft() {
        // The photo is uploaded first so the seed row can list its file id, giving the pull a real
        // file to download.
        val photo = uploadToStandIn("fairing.jpg", byteArrayOf(-1, -40, -1, 1, 2, 3), "image/jpeg")
        standIn.rows("aircraftIssues").add(row(
            """{"id":"iss-1","aircraftId":"ac-1","title":"Cracked fairing","description":"Rear mount of the left wheel fairing",
               "severity":"minor","status":"open","reportedAt":"2025-05-03T09:00:00Z","reportedByCrewMemberId":"crew-2",
               "fileIds":["$photo"]}""",
        ))
        goOnline()
        app.signIn()
        openFirstAircraft()
        scrollTo("Cracked fairing")
        click("Cracked fairing")
        app.awaitText("Rear mount of the left wheel fairing")
        // The seed row names crew-2 as the reporter, and the detail shows that crew member's name.
        app.awaitText("Ian Instructor", substring = true)
        scrollTo("Tap to open full size")
        app.onNode(hasContentDescription("Snag photo 1") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        // The photo opens through a content URI under the app's FileProvider authority, not as a
        // raw file path.
        assertEquals("uk.velmeno.companion.fileprovider", openedAttachment().data!!.authority)
    }

    @Test
    fun addsAServiceBulletinOnline() {
        goOnline()
        app.signIn()
        openFirstAircraft()
        // Service Bulletins lies below the first screenful and is scrolled to first.
        scrollTo("Service Bulletins")
        click("Service Bulletins")
        app.awaitText("Add Bulletin")
        click("Add Bulletin")
        app.awaitText("Bulletin number")
        type("Bulletin number", "SB-1045")
        type("Title", "Fuel selector inspection")
        type("Issuer", "Piper")
        click("Save Bulletin")
        // The server row must contain the bulletin number, showing the save reached the server,
        // before the list shows number and title.
        app.awaitUntil { standIn.rows("serviceBulletins").any { it.toString().contains("SB-1045") } }
        app.awaitText("SB-1045 · Fuel selector inspection")
    }

    @Test
    fun opensAnArchivedDocumentThroughTheFileProvider() {
        // A short body uploaded as application/pdf is enough, since only the URI authority and
        // type are checked.
        val fileId = uploadToStandIn("arc.pdf", "%PDF-1.4 test".toByteArray(), "application/pdf")
        standIn.rows("documentArchive").add(row(
            """{"id":"doc-1","aircraftId":"ac-2","documentType":"certificate","title":"Certificate of airworthiness",
               "referenceNumber":"CoA-77","issueDate":"2024-02-01","fileIds":["$fileId"]}""",
        ))
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // The document archive is reached from the Account screen.
        app.onNodeWithContentDescription("Account").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Document archive")
        app.onAllNodesWithText("Document archive")[0].performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Certificate of airworthiness")
        // The document belongs to ac-2, and its entry shows that aircraft's registration.
        app.awaitText("G-WXYZ", substring = true)
        app.awaitText("Open file 1")
        click("Open file 1")
        val view = openedAttachment()
        assertEquals("uk.velmeno.companion.fileprovider", view.data!!.authority)
        // The viewer intent carries the type the file was uploaded with.
        assertEquals("application/pdf", view.type)
    }

    /** The viewer intent inside the chooser that openLocalAttachment started. */
    @Suppress("DEPRECATION")
    private fun openedAttachment(): Intent =
        shadowOf(app.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT)!!

    /** Stores a file in the stand-in as a signed-in client would, for seed rows that point at it. */
    private fun uploadToStandIn(name: String, bytes: ByteArray, type: String): String {
        // A separate OkHttpClient, so this upload has nothing to do with the app's signed-in
        // session.
        val http = OkHttpClient()
        val login = Request.Builder().url(standIn.baseUrl + "api/auth/login")
            .post("""{"tenantSlug":"demo-flying","email":"owner@example.com","password":"airframe"}""".toRequestBody("application/json".toMediaType()))
            .build()
        // Signs in directly and reads the token from the JSON body, then sends it as a bearer
        // token with the tenant header on the upload.
        val token = http.newCall(login).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject["token"]!!.jsonPrimitive.content }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", name, bytes.toRequestBody(type.toMediaType())).build()
        val upload = Request.Builder().url(standIn.baseUrl + "api/files").post(body)
            .header("Authorization", "Bearer $token").header("X-Tenant-Id", "tenant-1").build()
        // Returns the id the server gave the file, for seed rows to reference.
        return http.newCall(upload).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject["id"]!!.jsonPrimitive.content }
    }
}
