/*
 * Wraps the four solo supervision calls on ApiService (start, read, heartbeat and end), running
 * each on the injected IO dispatcher and returning a Result instead of letting exceptions escape.
 * startSession has its own try/catch with a start-specific fallback message, while the other three
 * share sessionCall. HTTP error responses become AppError.Validation with text from
 * HttpErrors.message, and I/O or other exceptions become AppError.Network. On success each call
 * unwraps the session field of the response.
 */
package uk.velmeno.companion.data.repo

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.remote.dto.SoloSupervisionSessionDto
import uk.velmeno.companion.data.remote.dto.StartSoloSupervisionRequest
import uk.velmeno.companion.data.remote.networkErrorMessage

/**
 * Client for the solo supervision session.
 * Start / read / heartbeat / end — thin wrappers over ApiService, mapping
 * exceptions to typed Result.
 */
@Singleton
class SoloSupervisionRepository @Inject constructor(
    private val api: ApiService,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    suspend fun startSession(
        studentUserId: String,
        reservationId: String,
    ): Result<SoloSupervisionSessionDto> = withContext(io) {
        try {
            Result.Ok(
                api.startSoloSupervisionSession(
                    StartSoloSupervisionRequest(studentUserId, reservationId),
                ).session,
            )
        } catch (e: HttpException) {
            // Retrofit throws HttpException for a non-2xx response, so a server refusal surfaces
            // as Validation and not as a connectivity problem.
            Result.Err(AppError.Validation(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not start solo supervision")))
        } catch (e: Exception) {
            // Exceptions other than HTTP and I/O ones get the same Network error and fallback text
            // as an I/O failure.
            Result.Err(AppError.Network(e.networkErrorMessage("Could not start solo supervision")))
        }
    }

    suspend fun refreshSession(sessionId: String): Result<SoloSupervisionSessionDto> =
        sessionCall { api.getSoloSupervisionSession(sessionId).session }

    suspend fun pingSession(sessionId: String): Result<SoloSupervisionSessionDto> =
        sessionCall { api.pingSoloSupervisionSession(sessionId).session }

    suspend fun endSession(sessionId: String): Result<SoloSupervisionSessionDto> =
        sessionCall { api.endSoloSupervisionSession(sessionId).session }

    /**
     * The API call is passed as a suspend lambda so that it runs only inside withContext(io) and
     * inside the try, where its exceptions are mapped.
     */
    private suspend fun sessionCall(call: suspend () -> SoloSupervisionSessionDto): Result<SoloSupervisionSessionDto> =
        withContext(io) {
            try {
                Result.Ok(call())
            } catch (e: HttpException) {
                Result.Err(AppError.Validation(HttpErrors.message(e)))
            } catch (e: IOException) {
                Result.Err(AppError.Network(e.networkErrorMessage("Solo supervision request failed")))
            } catch (e: Exception) {
                Result.Err(AppError.Network(e.networkErrorMessage("Solo supervision request failed")))
            }
        }
}
