/*
 * Holds an in-memory offline-only flag that starts false. enterOfflineOnly sets it and clear
 * resets it. offlineOnly lets observers follow changes, while isOfflineOnly reads the current
 * value once.
 */
package uk.velmeno.companion.data.auth

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class OfflineSessionController @Inject constructor() {
    private val _offlineOnly = MutableStateFlow(false)
    val offlineOnly: StateFlow<Boolean> = _offlineOnly.asStateFlow()

    fun isOfflineOnly(): Boolean = _offlineOnly.value

    fun enterOfflineOnly() {
        _offlineOnly.value = true
    }

    fun clear() {
        _offlineOnly.value = false
    }
}
