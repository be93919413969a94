/*
 * Holds one immutable snapshot of solo supervision screen state: session and student details,
 * connection and tracking flags, samples, map points and any error.
 */
package uk.velmeno.companion.syndicate

import uk.velmeno.companion.data.remote.dto.SoloSupervisionSampleDto

/**
 * Defaults give a starting state before data arrives: empty session, status "active", a 60-second
 * ping interval, online and not tracking.
 */
data class SoloSupervisionUiState(
    val sessionId: String = "",
    val studentName: String = "",
    val status: String = "active",
    val pingIntervalSeconds: Int = 60,
    val online: Boolean = true,
    val tracking: Boolean = false,
    val lastSampleAt: String? = null,
    val lastPingAt: String? = null,
    val samples: List<SoloSupervisionSampleDto> = emptyList(),
    val error: String? = null,
    val mapPoints: List<LiveTrackMapPoint> = emptyList(),
    val activeSampleIndex: Int = 0,
)
