package uk.velmeno.companion.data.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/** Drains the outbox through [SyncEngine]; WorkManager's backoff covers rows left for retry. */
@HiltWorker
class SyncWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val syncEngine: SyncEngine,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result = when (syncEngine.drainOutbox()) {
        DrainOutcome.Idle, DrainOutcome.Completed -> Result.success()
        // A row hit a 401, 5xx or IO error and the drain stopped there: run it again later.
        DrainOutcome.RetryLater -> Result.retry()
    }
}
