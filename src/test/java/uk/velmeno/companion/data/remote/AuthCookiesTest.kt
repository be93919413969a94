/*
 * Checks how AuthCookies.sessionToken picks the session from a login response. A non-empty
 * airframe_session cookie in the Set-Cookie headers comes first, and the body token is used only
 * when that cookie is empty.
 */
package uk.velmeno.companion.data.remote

import okhttp3.Headers.Companion.headersOf
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Sign-in stores whatever sessionToken resolves, so a wrong pick signs the user in with no session. */
class AuthCookiesTest {
    private val url = "https://api-host.example/api/auth/login".toHttpUrl()

    @Test
    fun sessionCookieWinsOverTheBodyToken() {
        val headers = headersOf(
            "Set-Cookie", "airframe_csrf=c1; Path=/",
            "Set-Cookie", "airframe_session=s1; Path=/; HttpOnly",
        )

        assertEquals("s1", AuthCookies.sessionToken(url, headers, bodyToken = "body"))
    }

    @Test
    fun bodyTokenIsTheFallbackAndABlankOneCountsAsNone() {
        val noSession = headersOf("Set-Cookie", "airframe_session=; Path=/")

        assertEquals("body", AuthCookies.sessionToken(url, noSession, bodyToken = "body"))
        // A body token of only whitespace gives null, not the blank string.
        assertNull(AuthCookies.sessionToken(url, noSession, bodyToken = " "))
    }
}
