package uk.velmeno.companion.data.auth

import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.velmeno.companion.AirframeApp
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.standIn

/** A finished web sign-up hands its session cookie to the app, which reads the workspace from api/auth/me. */
@RunWith(RobolectricTestRunner::class)
class WebSessionAdoptionTest {
    private val app = ApplicationProvider.getApplicationContext<AirframeApp>()

    @Test
    fun theWorkspaceHomeCookieOpensTheWorkspace() = runBlocking {
        // The web portal's sign-in, which leaves its session in the WebView's cookie.
        val body = """{"tenantSlug":"demo-flying","email":"owner@example.com","password":"airframe"}"""
        val login = OkHttpClient().newCall(
            Request.Builder().url("${standIn.baseUrl}api/auth/login").post(body.toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { it.body!!.string() }
        val token = Json.parseToJsonElement(login).jsonObject["token"]!!.jsonPrimitive.content
        val home = "https://web-portal.example/dashboard"
        CookieManager.getInstance().setCookie(home, "airframe_session=$token")

        assertEquals(Result.Ok(Unit), app.authRepository.adoptWebSessionFromUrl(home))
        assertEquals(AuthSession("tenant-1", "owner@example.com", "user-1"), app.authRepository.session.value)
    }
}
