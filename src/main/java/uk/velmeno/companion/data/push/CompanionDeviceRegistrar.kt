package uk.velmeno.companion.data.push

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.data.local.TokenStore
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.RegisterDeviceRequest

/**
 * Uploads the current FCM token to the backend.
 * No-ops when the token is blank, there is no stored session, or the request fails.
 */
@Singleton
class CompanionDeviceRegistrar @Inject constructor(
    private val api: ApiService,
    private val tokenStore: TokenStore,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    /**
     * Only HttpException and IOException are swallowed. Any other failure, including cancellation,
     * propagates to the caller.
     */
    suspend fun register(fcmToken: String) {
        withContext(io) {
            // A whitespace-only token trims to empty and is skipped, so it is never uploaded.
            val token = fcmToken.trim()
            if (token.isEmpty()) return@withContext
            // Without a stored access token there is no session to attach the device to, so
            // nothing is sent.
            val access = tokenStore.accessToken()
            if (access.isNullOrBlank()) return@withContext
            try {
                api.registerDevice(RegisterDeviceRequest(fcmToken = token))
            } catch (_: HttpException) {
                // Best effort; server errors are ignored.
            } catch (_: IOException) {
                // Best effort; network failures are ignored.
            }
        }
    }
}
