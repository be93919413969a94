package uk.velmeno.companion.data.sync

/**
 * Enqueues background and immediate sync runs.
 */
interface SyncScheduler {
    /** Enqueues an outbox drain. */
    fun enqueueOutboxDrain(expedited: Boolean = true)

    /** Enqueues a pull for the given scope. */
    fun enqueuePull(scope: PullScope)

    /** Enqueues an expedited drain and a full pull without waiting. */
    fun enqueueSyncNow() {
        // Both calls only enqueue work and return without waiting. The drain is enqueued before
        // the pull, which covers every scope.
        enqueueOutboxDrain(expedited = true)
        enqueuePull(PullScope.ALL)
    }

    /** Schedules periodic pulls. */
    fun enqueuePeriodicPulls()

    /** Runs a sync inline on the current coroutine. */
    suspend fun syncNow()

    /** Applies a companion update when one is needed; does nothing by default. */
    suspend fun applyCompanionUpdateIfNeeded() {}

    /** Pulls server changes inline on the current coroutine; defaults to [PullScope.MOVEMENT]. */
    suspend fun pullNow(scope: PullScope = PullScope.MOVEMENT)
}
