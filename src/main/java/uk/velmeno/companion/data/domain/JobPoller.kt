/*
 * Polls a background job through the API until its status reads done or failed, or until the
 * attempts run out. Each attempt fetches the status, passes it to the optional progress callback,
 * and then waits before the next attempt.
 */
package uk.velmeno.companion.data.domain

import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.delay

import uk.velmeno.companion.core.common.AppError
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.remote.ApiService
import uk.velmeno.companion.data.remote.dto.JobStatusDto

@Singleton
class JobPoller @Inject constructor(
    private val api: ApiService,
) {
    suspend fun poll(
        jobId: String,
        intervalMs: Long = 1_500,
        maxAttempts: Int = 120,
        onProgress: ((JobStatusDto) -> Unit)? = null,
    ): Result<JobStatusDto> {
        repeat(maxAttempts) {
            val status = api.getJob(jobId)
            onProgress?.invoke(status)
            // Status is compared case-insensitively, and any other value falls through to the
            // delay.
            when (status.status.lowercase(Locale.ROOT)) {
                "done" -> return Result.Ok(status)
                "failed" -> return Result.Err(AppError.Validation(status.error ?: "Background job failed"))
            }
            delay(intervalMs)
        }
        // With the defaults this follows 120 fetches and about 180 seconds of delay. A maxAttempts
        // of zero or less returns here without any fetch.
        return Result.Err(AppError.Validation("Background job timed out"))
    }
}
