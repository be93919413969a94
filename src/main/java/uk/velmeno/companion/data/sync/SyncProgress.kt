/*
 * Counts overlapping sync runs under a mutex and publishes as StateFlows whether any run is active
 * and the message of the latest failure. Callers wrap each run in track, which raises the count,
 * clears the old error, runs the block and lowers the count when it ends.
 */
package uk.velmeno.companion.data.sync

import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Tracks in-flight sync work and the last sync error. */
@Singleton
class SyncProgress @Inject constructor() {
    private val mutex = Mutex()
    /**
     * Number of track calls now running; read and written only inside the mutex.
     */
    private var inFlight = 0
    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing.asStateFlow()

    private val _lastSyncError = MutableStateFlow<String?>(null)
    val lastSyncError: StateFlow<String?> = _lastSyncError.asStateFlow()

    fun clearSyncError() {
        _lastSyncError.value = null
    }

    suspend fun <T> track(block: suspend () -> T): T {
        mutex.withLock {
            inFlight++
            _refreshing.value = true
        }
        clearSyncError()
        return try {
            block().also { clearSyncError() }
        } catch (e: CancellationException) {
            // A cancelled sync is no error: the cancellation goes on to the caller.
            throw e
        } catch (error: Throwable) {
            _lastSyncError.value = SyncErrors.userMessage(error)
            @Suppress("UNCHECKED_CAST")
            Unit as T
        } finally {
            mutex.withLock {
                // Never goes below zero; with two runs, refreshing stays true until both have
                // finished.
                inFlight = (inFlight - 1).coerceAtLeast(0)
                _refreshing.value = inFlight > 0
            }
        }
    }
}
