/*
 * Drives a screen that supervises one solo session. It loads the session named in saved state,
 * then repeatedly pings and refreshes it through the repository while online with status "active",
 * and ends it on request. Every repository reply passes through applySession into one
 * MutableStateFlow, which is merged with connectivity into uiState.
 */
package uk.velmeno.companion.syndicate

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import uk.velmeno.companion.core.common.Result
import uk.velmeno.companion.data.connectivity.ConnectivityMonitor
import uk.velmeno.companion.data.remote.dto.SoloSupervisionSessionDto
import uk.velmeno.companion.data.repo.SoloSupervisionRepository

@HiltViewModel
class SoloSupervisionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val repository: SoloSupervisionRepository,
    connectivityMonitor: ConnectivityMonitor,
) : ViewModel() {
    /**
     * Throws during construction if the "sessionId" argument is missing, whereas studentName falls
     * back to "Student".
     */
    private val sessionId = requireNotNull(savedStateHandle.get<String>("sessionId"))
    private val studentName = savedStateHandle.get<String>("studentName") ?: "Student"
    private val flags = MutableStateFlow(SoloSupervisionUiState(sessionId = sessionId, studentName = studentName))
    private var pollJob: Job? = null

    /**
     * The online value here always comes from the latest connectivity value. The upstream stops
     * five seconds after the last subscriber leaves.
     */
    val uiState: StateFlow<SoloSupervisionUiState> = combine(flags, connectivityMonitor.connected) { state, online ->
        state.copy(online = online)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), SoloSupervisionUiState(sessionId, studentName))

    init {
        // Connectivity is also copied into flags because the poll loop reads flags.value directly,
        // not uiState.
        connectivityMonitor.connected
            .onEach { online -> flags.update { it.copy(online = online) } }
            .launchIn(viewModelScope)
        refresh()
        startPolling()
    }

    fun refresh() {
        viewModelScope.launch {
            when (val result = repository.refreshSession(sessionId)) {
                is Result.Ok -> applySession(result.value)
                is Result.Err -> flags.update { it.copy(error = result.error.message) }
            }
        }
    }

    fun startPolling() {
        // Prevents a second loop while one is running. A finished or cancelled job lets a new loop
        // start.
        if (pollJob != null && pollJob?.isActive == true) return
        pollJob = viewModelScope.launch {
            flags.update { it.copy(tracking = true) }
            while (isActive) {
                // Converts seconds to milliseconds with a 30-second floor, so 10 gives 30_000 and
                // 60 gives 60_000. The interval is re-read on every pass, so a new interval from
                // applySession applies on the next cycle.
                val interval = flags.value.pingIntervalSeconds.coerceAtLeast(30) * 1_000L
                // Ping only while online and the session is active; otherwise wait for the next interval.
                if (!flags.value.online || flags.value.status != "active") {
                    delay(interval)
                    continue
                }
                val conn = repository
                when (val ping = conn.pingSession(sessionId)) {
                    is Result.Ok -> applySession(ping.value)
                    is Result.Err -> flags.update { it.copy(error = ping.error.message) }
                }
                delay(4_000)
                // A refresh failure is silently ignored, so state stays as the ping left it.
                when (val refresh = conn.refreshSession(sessionId)) {
                    is Result.Ok -> applySession(refresh.value)
                    is Result.Err -> {}
                }
                delay(interval)
            }
        }
    }

    fun stopSupervision() {
        viewModelScope.launch {
            pollJob?.cancel()
            flags.update { it.copy(tracking = false) }
            when (val result = repository.endSession(sessionId)) {
                is Result.Ok -> applySession(result.value.copy(status = "ended"))
                is Result.Err -> flags.update { it.copy(error = result.error.message) }
            }
        }
    }

    fun clearError() = flags.update { it.copy(error = null) }

    /**
     * Replaces the state with the server copy and clears any error. Map points follow the sample
     * order, and activeSampleIndex points at the last sample; with no samples, -1 is raised to 0.
     */
    private fun applySession(session: SoloSupervisionSessionDto) {
        val track = session.samples.map { LiveTrackMapPoint(it.lat, it.lon, it.recordedAt) }
        flags.update {
            it.copy(
                status = session.status,
                pingIntervalSeconds = session.pingIntervalSeconds,
                lastSampleAt = session.lastSampleAt,
                lastPingAt = session.lastPingAt,
                samples = session.samples,
                mapPoints = track,
                activeSampleIndex = (session.samples.size - 1).coerceAtLeast(0),
                error = null,
            )
        }
    }

    override fun onCleared() {
        pollJob?.cancel()
        super.onCleared()
    }
}
