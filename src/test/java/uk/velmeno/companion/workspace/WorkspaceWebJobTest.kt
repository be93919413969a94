package uk.velmeno.companion.workspace

import android.webkit.CookieManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performSemanticsAction
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonObject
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
import uk.velmeno.companion.webView

/** Open a workspace web page: a booking's full fuel form loads signed in with the app's session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class WorkspaceWebJobTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    /**
     * Fires the semantics OnClick action of the first node with exactly this text; [0] throws if
     * none is there yet.
     */
    private fun click(text: String) = app.onAllNodes(hasText(text))[0].performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun opensTheFuelFormSignedInWithTheAppsSession() {
        standIn.markPaid()
        standIn.changeSettings(JsonObject(mapOf("fuelHandoverTrackingEnabled" to JsonPrimitive(true))))
        standIn.rows("aircraftSchedulingPolicies").add(buildJsonObject { put("id", "pol-1"); put("aircraftId", "ac-1"); put("enabled", true) })
        // Starting 30 minutes ago puts now inside the two-hour booking, which is the booking the
        // check-out screen works on.
        val start = Instant.now().truncatedTo(ChronoUnit.MINUTES).minus(30, ChronoUnit.MINUTES)
        standIn.rows("aircraftReservations").add(buildJsonObject {
            put("id", "res-1"); put("aircraftId", "ac-1"); put("status", "confirmed"); put("purpose", "Local flight")
            put("startAt", start.toString()); put("endAt", start.plus(2, ChronoUnit.HOURS).toString()); put("bookedByUserId", "user-1")
        })
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        click("Syndicate")
        app.awaitText("Aircraft booking")
        click("Aircraft booking")
        app.awaitText("Check-out aircraft")
        click("Check-out aircraft")
        app.awaitText("Full Fuel Form")
        click("Full Fuel Form")
        app.awaitText("Fuel handover")
        // The WebView is attached after the form's heading appears, so the test waits for it
        // before reading its shadow.
        app.awaitUntil { app.webView() != null }
        val view = app.webView()!!
        val url = "https://web-portal.example/app/schedule/booking/res-1/fuel?companionApp=1"
        assertEquals(url, shadowOf(view).lastLoadedUrl)
        // The page's session cookie is the app's own session on the server.
        val me = URL("${standIn.baseUrl}api/auth/me").openConnection() as HttpURLConnection
        me.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url))
        assertEquals(200, me.responseCode)
        // Robolectric loads no real page, so onPageFinished is called by hand before closing.
        shadowOf(view).webViewClient.onPageFinished(view, url)
        click("Close")
        app.awaitText("Full Fuel Form")
    }
}
