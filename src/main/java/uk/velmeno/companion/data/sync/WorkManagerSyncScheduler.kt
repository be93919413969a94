/*
 * Schedules outbox drains and server pulls, skipping all of it during an offline-only session
 * except the periodic registration. Each on-demand method runs the engine call at once in a
 * background coroutine and then enqueues a unique one-time WorkManager request for the same job.
 * syncNow and pullNow run inline: the outbox drain comes first, then the pull. Long-lived
 * schedules come from enqueuePeriodicPulls, and every coroutine shares appScope.
 */
package uk.velmeno.companion.data.sync

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.AirframeDispatcher
import uk.velmeno.companion.core.common.Dispatcher
import uk.velmeno.companion.data.auth.OfflineSessionController

@Singleton
class WorkManagerSyncScheduler @Inject constructor(
    @ApplicationContext private val context: Context,
    private val syncEngine: SyncEngine,
    private val syncProgress: SyncProgress,
    private val offlineSessionController: OfflineSessionController,
    @Dispatcher(AirframeDispatcher.IO) io: CoroutineDispatcher,
) : SyncScheduler {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope's other jobs, and
     * runCatching also swallows errors.
     */
    private val appScope = CoroutineScope(SupervisorJob() + io)
    private val workManager: WorkManager get() = WorkManager.getInstance(context)

    override fun enqueueOutboxDrain(expedited: Boolean) {
        if (offlineSessionController.isOfflineOnly()) return
        // Failures of this immediate attempt are ignored. REPLACE cancels any pending drain
        // request, so only the newest one stays queued.
        appScope.launch { runCatching { syncEngine.drainOutbox() } }
        workManager.enqueueUniqueWork(UNIQUE_DRAIN, ExistingWorkPolicy.REPLACE, drainRequest())
    }

    override fun enqueuePull(scope: PullScope) {
        if (offlineSessionController.isOfflineOnly()) return
        appScope.launch { runCatching { syncEngine.pull(scope) } }
        // The queued pull takes the latest scope: enqueuePull(MOVEMENT) then
        // enqueuePull(REFERENCE) before the worker starts leaves only REFERENCE queued, though
        // both inline pulls still run.
        workManager.enqueueUniqueWork(UNIQUE_PULL_ONCE, ExistingWorkPolicy.REPLACE, pullRequest(scope))
    }

    override fun enqueueSyncNow() {
        if (offlineSessionController.isOfflineOnly()) return
        appScope.launch { runCatching { syncNow() } }
    }

    /**
     * The work requests are enqueued only after the inline pull returns, so an exception from
     * pullNow skips them.
     */
    override suspend fun syncNow() {
        if (offlineSessionController.isOfflineOnly()) return
        pullNow(PullScope.ALL)
        workManager.enqueueUniqueWork(UNIQUE_DRAIN, ExistingWorkPolicy.REPLACE, drainRequest())
        workManager.enqueueUniqueWork(UNIQUE_PULL_ONCE, ExistingWorkPolicy.REPLACE, pullRequest(PullScope.ALL))
    }

    override suspend fun pullNow(scope: PullScope) {
        if (offlineSessionController.isOfflineOnly()) return
        // A failed drain is ignored so the pull still runs. Exceptions from pull are not caught
        // here.
        syncProgress.track {
            runCatching { syncEngine.drainOutbox() }
            syncEngine.pull(scope)
        }
    }

    override suspend fun applyCompanionUpdateIfNeeded() {
        if (offlineSessionController.isOfflineOnly()) return
        // Syncs only when the engine reports a pending companion update.
        if (!syncEngine.hasPendingCompanionUpdate()) return
        syncNow()
    }

    /**
     * KEEP leaves an existing schedule untouched, so calling this on every start does not reset
     * the timers. Fifteen minutes is WorkManager's shortest periodic interval.
     */
    override fun enqueuePeriodicPulls() {
        workManager.enqueueUniquePeriodicWork(
            UNIQUE_PULL_MOVEMENT,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<PullWorker>(15, TimeUnit.MINUTES)
                .setConstraints(NETWORK)
                .setInputData(workDataOf("scope" to "MOVEMENT"))
                .build(),
        )
        workManager.enqueueUniquePeriodicWork(
            UNIQUE_PULL_REFERENCE,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<PullWorker>(6, TimeUnit.HOURS)
                .setConstraints(NETWORK)
                .setInputData(workDataOf("scope" to "REFERENCE"))
                .build(),
        )
        // Unlike the periodic pulls, this drain has no network constraint.
        workManager.enqueueUniquePeriodicWork(
            UNIQUE_DRAIN_PERIODIC,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<SyncWorker>(15, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
                .build(),
        )
    }

    /**
     * Exponential backoff from 10 seconds gives retry delays of 10, 20, 40 seconds and so on.
     */
    private fun drainRequest(): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<SyncWorker>()
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .build()

    /**
     * The scope name goes under the key "scope". The periodic pulls write literal strings under
     * the same key.
     */
    private fun pullRequest(scope: PullScope): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<PullWorker>()
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.SECONDS)
            .setInputData(workDataOf("scope" to scope.name))
            .build()

    private companion object {
        const val UNIQUE_DRAIN = "airframe-outbox-drain"
        const val UNIQUE_PULL_ONCE = "airframe-pull-once"
        const val UNIQUE_PULL_MOVEMENT = "airframe-pull-movement"
        const val UNIQUE_PULL_REFERENCE = "airframe-pull-reference"
        const val UNIQUE_DRAIN_PERIODIC = "airframe-outbox-drain-periodic"
        // Only the periodic pulls use this constraint. The one-time requests have no constraints.
        val NETWORK = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
    }
}
