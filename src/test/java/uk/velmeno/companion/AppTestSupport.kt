package uk.velmeno.companion

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowNetworkCapabilities
import uk.velmeno.companion.stubs.StubApiServer

/**
 * Starts a fresh API stand-in before each Robolectric application is created, and points the app
 * at it, so every test begins signed out against the seed workspace. FileProvider keeps the roots
 * it first resolved for the life of the JVM, while Robolectric gives every test a new data
 * directory, so the previous test's roots are forgotten too.
 */
class StandInServerPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        server?.close()
        server = StubApiServer.start().also { System.setProperty("airframe.api.baseUrl", it.baseUrl) }
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
    }

    companion object {
        @Volatile
        var server: StubApiServer? = null
    }
}

val standIn: StubApiServer get() = StandInServerPlugin.server!!

/**
 * Runs the main looper's clock forward in small steps until [condition] holds: the app's work
 * happens on real IO threads and on delayed main-thread tasks, which Robolectric's paused looper
 * only runs as its clock moves.
 */
fun AndroidComposeTestRule<*, *>.awaitUntil(timeoutMs: Long = 60_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
        waitForIdle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Timed out waiting" }
        Thread.sleep(20)
    }
}

fun AndroidComposeTestRule<*, *>.awaitText(text: String, substring: Boolean = false) =
    awaitUntil { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }

/** Signs in as the seed workspace's owner and waits for the shell. */
fun AndroidComposeTestRule<*, *>.signIn(email: String = "owner@example.com", password: String = "airframe") {
    awaitText("Organisation code")
    onNodeWithText("Organisation code").performTextReplacement("demo-flying")
    onNodeWithText("Email").performTextReplacement(email)
    onNodeWithText("Password").performTextReplacement(password)
    onNodeWithText("Log In").performSemanticsAction(SemanticsActions.OnClick)
}

/**
 * Gives the device a network with internet, as a phone on Wi-Fi has; Robolectric's default network
 * has none, so the app would show itself offline. Registered network callbacks hear of the change.
 */
fun goOnline() {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val manager = context.getSystemService(ConnectivityManager::class.java)!!
    val network = manager.activeNetwork!!
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(manager).setNetworkCapabilities(network, capabilities)
    shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(network, capabilities) }
}

/** The WebView a screen of the activity shows, if any (it loads nothing under Robolectric). */
fun AndroidComposeTestRule<*, out ComponentActivity>.webView(): WebView? {
    var found: WebView? = null
    fun walk(view: View) {
        if (view is WebView) found = view
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    runOnUiThread { walk(activity.window.decorView) }
    return found
}
