/*
 * Full-app Robolectric journeys against the test API server. The first test signs in online so the
 * workspace loads, then signs out and drops the network. It then resumes from the cached workspace
 * behind the biometric prompt and expects the offline label and the seed aircraft. The second test
 * opens the create-account WebView and fires onPageFinished on the workspace home by hand. It does
 * this once with no session cookie, expecting an error, and again after putting a real session
 * cookie from the server's login endpoint into CookieManager. Network state is faked through
 * Robolectric's ConnectivityManager shadow, and goOffline mirrors goOnline.
 */
package uk.velmeno.companion.auth

import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.webkit.CookieManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowNetworkCapabilities
import uk.velmeno.companion.MainActivity
import uk.velmeno.companion.awaitText
import uk.velmeno.companion.awaitUntil
import uk.velmeno.companion.goOnline
import uk.velmeno.companion.signIn
import uk.velmeno.companion.standIn
import uk.velmeno.companion.webView

/** Open the cached workspace offline; create an account on the web. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>()

    private fun click(text: String) = app.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    private fun goOffline() {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        // A capabilities object with nothing added, so the network has no internet and the app
        // treats itself as offline.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(manager).setNetworkCapabilities(network, capabilities)
        // Invoking each registered callback by hand makes the app hear of the change at once.
        shadowOf(manager).networkCallbacks.forEach { it.onCapabilitiesChanged(network, capabilities) }
    }

    @Test
    fun opensTheCachedWorkspaceOfflineBehindTheDeviceLock() {
        // The screen lock is set before anything else so the unlock prompt can be shown later in
        // the test.
        setScreenLock()
        goOnline()
        app.signIn()
        // Waiting for the seed aircraft's registration ensures the workspace was loaded before
        // sign-out, which the offline resume relies on.
        app.awaitText("G-ABCD", substring = true)
        app.onNodeWithContentDescription("Sign out").performSemanticsAction(SemanticsActions.OnClick)
        app.awaitText("Organisation code")
        goOffline()
        app.awaitText("Continue With Cached Workspace")
        click("Continue With Cached Workspace")
        app.awaitText("Unlock to continue")
        // Completes the pending Robolectric biometric session as a success.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        app.awaitText("Cached workspace · offline")
        app.awaitText("G-ABCD", substring = true)
    }

    @Test
    fun createsAnAccountOnTheWebAndAdoptsItsSession() {
        goOnline()
        app.awaitText("Organisation code")
        click("Create An Account")
        // AndroidView creates the WebView after composition, so the test polls until it exists in
        // the view tree.
        app.awaitUntil { app.webView() != null }
        val view = app.webView()!!
        val home = "https://web-portal.example/app/companion/home"
        // Reaching the workspace home without a session cookie leaves the user on the web flow.
        shadowOf(view).webViewClient.onPageFinished(view, home)
        app.awaitText("Could not read the new session. Sign in manually.")
        click("Dismiss")
        // The portal's sign-up ends signed in: its session cookie is one the server hands out.
        val login = URL("${standIn.baseUrl}api/auth/login").openConnection() as HttpURLConnection
        login.requestMethod = "POST"
        login.doOutput = true
        login.setRequestProperty("Content-Type", "application/json")
        login.outputStream.use {
            it.write("""{"tenantSlug":"demo-flying","email":"owner@example.com","password":"airframe"}""".toByteArray())
        }
        // Only the name=value part before the first ';' is kept, which drops attributes such as
        // Path.
        val cookie = login.getHeaderField("Set-Cookie").substringBefore(';')
        // The cookie is set on the portal origin, the same host as the home URL passed next.
        CookieManager.getInstance().setCookie("https://web-portal.example", cookie)
        shadowOf(view).webViewClient.onPageFinished(view, home)
        app.awaitText("G-ABCD", substring = true)
    }
}

/** A phone with a screen lock set, so the biometric prompt can be shown. */
internal fun setScreenLock() {
    val context = ApplicationProvider.getApplicationContext<Context>()
    // Only the biometric shadow is changed; the KeyguardManager device-secure flag stays at
    // Robolectric's default.
    Shadow.extract<ShadowBiometricManager>(context.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
}
