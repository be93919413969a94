/*
 * Holds at most one pilot merge event in a state flow for collectors to observe. Raising replaces
 * any earlier event, and clear sets it back to null.
 */
package uk.velmeno.companion.data.sync

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class MergeNeededBus @Inject constructor() {
    private val _signal = MutableStateFlow<PilotMergeNeeded?>(null)
    val signal: StateFlow<PilotMergeNeeded?> = _signal.asStateFlow()

    fun raise(event: PilotMergeNeeded) {
        _signal.value = event
    }

    fun clear() {
        _signal.value = null
    }
}
