/*
 * Builds the real network stack by hand against a private test server: token store, OkHttp with
 * the auth interceptor and authenticator, and Retrofit with the app's JSON. It logs in and stores
 * the session, then runs EngineHoursResync twice on one aircraft with the same baseline. The first
 * run reports two records updated and the second finds nothing to change.
 */
package uk.velmeno.companion.data.domain

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.di.NetworkModule
import uk.velmeno.companion.data.local.EncryptedTokenStore
import uk.velmeno.companion.data.remote.dto.TokenRequest
import uk.velmeno.companion.stubs.StubApiServer

/** Job 20: the resync reads an aircraft's records and writes the running engine hours back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EngineHoursResyncTest {
    /**
     * Started once per test instance. tearDown closes it and clears the base-URL property so later
     * tests are not pointed at a closed server.
     */
    private val server = StubApiServer.start()

    @After
    fun tearDown() {
        System.clearProperty("airframe.api.baseUrl")
        server.close()
    }

    @Test
    fun resyncWritesTheRunningHoursOnceThenFindsThemUpToDate() = runBlocking {
        // Set before the client and Retrofit are built, so the calls below go to this server.
        System.setProperty("airframe.api.baseUrl", server.baseUrl)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val tokens = EncryptedTokenStore(context)
        val client = NetworkModule.okHttp(NetworkModule.authInterceptor(tokens), NetworkModule.authenticator(tokens), context)
        val api = NetworkModule.apiService(NetworkModule.retrofit(client, NetworkModule.json()))
        val login = api.login(TokenRequest("demo-flying", "owner@example.com", "airframe")).body()!!
        // The session is saved before the resync runs, so the later calls go out through the
        // interceptor built on this store.
        tokens.saveSession(login.token!!, "", login.tenant.id)
        // Dispatchers.Unconfined starts the resync's work in the calling coroutine without first
        // switching threads.
        val resync = EngineHoursResync(api, Dispatchers.Unconfined)

        assertEquals(Result.Ok("Updated 2 records"), resync.resync("ac-1", "uk", baselineHours = 1210.0))
        assertEquals(Result.Ok("Engine hours are already up to date"), resync.resync("ac-1", "uk", baselineHours = 1210.0))
    }
}
