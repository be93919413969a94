/*
 * Runs a background pull through the sync engine for the scope given in the input data. Exceptions
 * are mapped to WorkManager results.
 */
package uk.velmeno.companion.data.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.IOException
import retrofit2.HttpException

/** Pulls the requested [PullScope] (default [PullScope.ALL]) through [SyncEngine]. */
@HiltWorker
class PullWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val syncEngine: SyncEngine,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A missing scope name falls back to ALL, and runCatching turns an unknown name such as
        // "all" in lower case into ALL as well.
        val scope = runCatching { PullScope.valueOf(inputData.getString(KEY_SCOPE) ?: PullScope.ALL.name) }
            .getOrDefault(PullScope.ALL)
        return try {
            syncEngine.pull(scope)
            Result.success()
        } catch (e: IOException) {
            // Transient network failure: retry later.
            Result.retry()
        } catch (e: HttpException) {
            // HTTP errors are treated as permanent, so the work fails and is not retried.
            Result.failure()
        }
    }

    companion object {
        const val KEY_SCOPE = "scope"
    }
}
