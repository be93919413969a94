/*
 * Robolectric tests under a plain Application, so the app's own startup does not run. The first
 * test drives the account WebViewClient directly. Each URL goes to shouldOverrideUrlLoading as a
 * hand-built request. A true result means the client took over the URL, either by loading another
 * URL or by handing it off; false means the WebView loads it as is. The lists record what the
 * client passed to its two callbacks. The second test checks BiometricUnlock.prompt on a device
 * with neither biometrics nor a screen lock.
 */
package uk.velmeno.companion.auth

import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import uk.velmeno.companion.data.auth.MobileWebAuth

/** The create-account web flow and the device-lock rule behind offline resume. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthFlowRulesTest {
    private val startUrl = MobileWebAuth.accountStartUrl()
    private val opened = mutableListOf<String>()
    private val finished = mutableListOf<String>()
    /**
     * As the assertions show, the second argument receives finished page URLs and the third
     * receives URLs the client hands off outside the WebView.
     */
    private val client = accountWebViewClient(startUrl, { finished += it }, { opened += it })
    private val webView = WebView(ApplicationProvider.getApplicationContext())

    private fun go(url: String) = client.shouldOverrideUrlLoading(webView, request(url))

    @Test
    fun navigationsFollowThePortalPolicyAndFinishedPagesReachTheFlow() {
        // An external checkout link is claimed and sent to the hand-off callback instead of
        // loading in the WebView.
        assertTrue(go("https://checkout.stripe.com/c/pay/cs_1"))
        assertEquals(listOf("https://checkout.stripe.com/c/pay/cs_1"), opened)
        // A marketing page on the portal goes back to the account start.
        assertTrue(go("https://web-portal.example/pricing"))
        assertEquals(startUrl, shadowOf(webView).lastLoadedUrl)
        // Desktop routes load their companion-shell counterpart.
        assertTrue(go("https://web-portal.example/sign-up"))
        assertEquals(
            "https://web-portal.example/app/sign-up?app=1&companionApp=1",
            shadowOf(webView).lastLoadedUrl,
        )
        // A URL already on the companion-shell route with both query flags is left for the WebView
        // to load itself.
        assertFalse(go("https://web-portal.example/app/get-started?app=1&companionApp=1"))
        // A host outside the portal is also left to the WebView rather than handed off.
        assertFalse(go("https://docs.example/help"))

        client.onPageFinished(webView, "https://web-portal.example/app/companion/home")
        assertEquals(listOf("https://web-portal.example/app/companion/home"), finished)
    }

    @Test
    fun unlockWithoutAScreenLockReportsItUnlessFallbackIsAllowed() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Both checks fail here: biometrics cannot authenticate and KeyguardManager reports the
        // device as not secure.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        shadowOf(activity.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(false)
        val errors = mutableListOf<String>()
        var unlocked = 0
        BiometricUnlock.prompt(activity, onSuccess = { unlocked++ }, onError = { errors += it })
        // Without the fallback flag, the only outcome is one error carrying the device-lock
        // message, and onSuccess never runs.
        assertEquals(listOf(BiometricUnlock.DEVICE_LOCK_REQUIRED_MESSAGE), errors)
        assertEquals(0, unlocked)
        // With allowFallbackWithoutDeviceLock set, the same lockless device lets the user through,
        // and unlocked goes from 0 to 1.
        BiometricUnlock.prompt(activity, { unlocked++ }, { errors += it }, allowFallbackWithoutDeviceLock = true)
        assertEquals(1, unlocked)
    }

    /**
     * The request is a main-frame GET with a gesture and no redirect, so each URL is judged as a
     * user-started top-level navigation.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
