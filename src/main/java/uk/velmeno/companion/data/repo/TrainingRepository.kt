/*
 * Wraps the training-booking endpoints of the remote API in suspend functions that switch to the
 * injected IO dispatcher and return a Result instead of letting exceptions escape. Each write call
 * (create, update, confirm, debrief) asks the sync scheduler for an immediate sync only after the
 * API call has returned, so a failed request never queues one. Create, update and debrief report
 * HTTP error responses as validation errors and other failures as network errors. Listing,
 * confirming and loading a profile map every failure to a network error with their own fallback
 * text.
 */
package uk.velmeno.companion.data.repo

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import retrofit2.HttpException
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.HttpErrors
import uk.velmeno.companion.data.remote.dto.CreateTrainingReservationRequest
import uk.velmeno.companion.data.remote.dto.PlatformTrainingReservationDto
import uk.velmeno.companion.data.remote.dto.StudentTrainingProfileResponse
import uk.velmeno.companion.data.remote.dto.TrainingDebriefRequest
import uk.velmeno.companion.data.remote.dto.TrainingDebriefResponse
import uk.velmeno.companion.data.remote.dto.UpdateTrainingReservationRequest
import uk.velmeno.companion.data.remote.networkErrorMessage
import uk.velmeno.companion.data.sync.SyncScheduler

/**
 * Remote training bookings, optionally filtered by instructor or student.
 */
@Singleton
class TrainingRepository @Inject constructor(
    private val api: ApiService,
    private val syncScheduler: SyncScheduler,
    @Dispatcher(AirframeDispatcher.IO) private val io: CoroutineDispatcher,
) {
    suspend fun listTrainingReservations(
        instructorCrewMemberId: String? = null,
        studentUserId: String? = null,
    ): Result<List<PlatformTrainingReservationDto>> = withContext(io) {
        try {
            // Blank or empty ids are turned into null, so passing "  " for the instructor is the
            // same as passing no instructor id at all.
            val instr = instructorCrewMemberId?.takeIf { it.isNotBlank() }
            val student = studentUserId?.takeIf { it.isNotBlank() }
            Result.Ok(api.listTrainingReservations(instructorCrewMemberId = instr, studentUserId = student))
        } catch (e: Exception) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not load training bookings")))
        }
    }

    suspend fun createTrainingReservation(
        body: CreateTrainingReservationRequest,
    ): Result<PlatformTrainingReservationDto> = withContext(io) {
        try {
            val booking = api.createTrainingReservation(body)
            // Reached only after the server has returned the booking, so a sync is queued for
            // successful writes only.
            syncScheduler.enqueueSyncNow()
            Result.Ok(booking)
        } catch (e: HttpException) {
            Result.Err(AppError.Validation(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not book training flight")))
        } catch (e: Exception) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not book training flight")))
        }
    }

    suspend fun updateTrainingReservation(
        id: String,
        body: UpdateTrainingReservationRequest,
    ): Result<PlatformTrainingReservationDto> = withContext(io) {
        try {
            // The id picks the booking to change and the body carries the new values; on success
            // the server's returned booking is passed back unchanged.
            val booking = api.updateTrainingReservation(id, body)
            syncScheduler.enqueueSyncNow()
            Result.Ok(booking)
        } catch (e: HttpException) {
            Result.Err(AppError.Validation(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not update training booking")))
        } catch (e: Exception) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not update training booking")))
        }
    }

    suspend fun confirmTrainingReservation(id: String): Result<PlatformTrainingReservationDto> =
        withContext(io) {
            try {
                // The confirm endpoint receives an empty JSON object as its body, so only the id
                // says what is being confirmed.
                val booking = api.confirmTrainingReservation(id, buildJsonObject {})
                syncScheduler.enqueueSyncNow()
                Result.Ok(booking)
            } catch (e: Exception) {
                Result.Err(AppError.Network(e.networkErrorMessage("Could not confirm booking")))
            }
        }

    suspend fun debriefTrainingReservation(
        id: String,
        body: TrainingDebriefRequest,
    ): Result<TrainingDebriefResponse> = withContext(io) {
        try {
            val response = api.debriefTrainingReservation(id, body)
            syncScheduler.enqueueSyncNow()
            Result.Ok(response)
        } catch (e: HttpException) {
            // A rejected debrief comes back as a validation error, not a network error, with the
            // message HttpErrors derives from the response.
            Result.Err(AppError.Validation(HttpErrors.message(e)))
        } catch (e: IOException) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not save lesson debrief")))
        } catch (e: Exception) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not save lesson debrief")))
        }
    }

    suspend fun loadStudentTrainingProfile(
        studentUserId: String,
    ): Result<StudentTrainingProfileResponse> = withContext(io) {
        try {
            // This is a read-only call, so no sync is queued, and any failure, an HTTP error
            // included, becomes a network error.
            Result.Ok(api.getStudentTrainingProfile(studentUserId))
        } catch (e: Exception) {
            Result.Err(AppError.Network(e.networkErrorMessage("Could not load student syllabus")))
        }
    }
}
