/*
 * Broadcasts unauthorized-session signals to everything collecting events.
 */
package uk.velmeno.companion.data.auth

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

@Singleton
class SessionInvalidationCoordinator @Inject constructor() {
    /**
     * The one-slot buffer lets tryEmit return without suspending. A signal sent while the slot is
     * still full is dropped.
     */
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events: SharedFlow<Unit> = _events.asSharedFlow()

    fun notifyUnauthorized() {
        _events.tryEmit(Unit)
    }
}
