/*
 * Follows one push message end to end under Robolectric, with the whole app running and signed in
 * online. The test calls AirframeFirebaseMessagingService directly. A new token must appear among
 * the devices rows. A data message of type gar must post one notification and pull fresh data, so
 * a newly added aircraft shows up. The notification must also carry a tap intent that
 * CompanionPushNavigation resolves to a web page.
 */
package uk.velmeno.companion.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn

/** Push notifications: the device registers its token; a message pulls and opens its page. */
@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    @Test
    fun registersTheDeviceAndAMessagePullsAndOpensItsDestination() {
        goOnline()
        app.signIn()
        app.awaitText("G-ABCD", substring = true)
        // Robolectric builds and creates the service so that its callbacks can be called by hand,
        // as the platform would on a token refresh or an incoming message.
        val service = Robolectric.buildService(AirframeFirebaseMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        app.awaitUntil { standIn.rows("devices").any { it["fcmToken"]?.jsonPrimitive?.content == "fcm-token-1" } }

        // This aircraft is added before the message arrives, so seeing its registration later
        // shows that the message caused a pull.
        standIn.rows("aircraft").add(
            buildJsonObject {
                put("id", "ac-9")
                put("registration", "G-AAPU")
                put("make", "Robin")
                put("model", "DR400")
                put("authority", "uk")
            },
        )
        service.onMessageReceived(
            RemoteMessage.Builder("device@fcm.googleapis.com").addData("type", "gar").addData("entityId", "7").build(),
        )
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java)
        // single() also asserts that exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Your register was updated", notification.extras.getString(Notification.EXTRA_TEXT))
        app.awaitText("G-AAPU", substring = true)

        // Tapping the notification opens the app on the message's page.
        val tap = shadowOf(notification.contentIntent).savedIntent
        // The data fields type gar and entityId 7 map to the path /gar/7 with the title Border
        // report.
        assertEquals(
            CompanionPushNavigation.PushDestination.Web("/gar/7", "Border report"),
            CompanionPushNavigation.pushDestinationFromIntent(tap),
        )
    }
}
