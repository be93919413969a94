/*
 * Ties sync work to a lifecycle. Each start queues an expedited outbox drain and a movement pull,
 * then runs a loop on an IO scope that calls applyCompanionUpdateIfNeeded every 45 seconds.
 * Stopping cancels that loop.
 */
package uk.velmeno.companion.sync

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import uk.velmeno.companion.data.sync.PullScope
import uk.velmeno.companion.data.sync.SyncScheduler

class SyncForegroundObserver(
    private val scheduler: SyncScheduler,
) : DefaultLifecycleObserver {

    private var pollJob: Job? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onStart(owner: LifecycleOwner) {
        scheduler.enqueueOutboxDrain(expedited = true)
        scheduler.enqueuePull(PullScope.MOVEMENT)
        // Cancels any earlier loop, so repeated starts leave a single poller.
        pollJob?.cancel()
        // Poll for companion updates while in the foreground; failures are ignored.
        pollJob = scope.launch {
            while (isActive) {
                // The delay comes first, so the first update check runs 45 seconds after start,
                // not at once.
                delay(POLL_MS)
                runCatching { scheduler.applyCompanionUpdateIfNeeded() }
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        pollJob?.cancel()
        pollJob = null
    }

    private companion object {
        const val POLL_MS = 45_000L
    }
}
