/*
 * Carries one solo supervision session through kotlinx serialization, keeping its timestamps and
 * status as plain strings and its samples as a nested list.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload lacking any key still decodes, falling back to an
 * empty string, null, an empty list or a 60-second ping interval.
 */
@Serializable
data class SoloSupervisionSessionDto(
    val id: String = "",
    val tenantId: String = "",
    val instructorUserId: String = "",
    val studentUserId: String = "",
    val reservationId: String? = null,
    val status: String = "",
    val pingIntervalSeconds: Int = 60,
    val startedAt: String = "",
    val endedAt: String? = null,
    val lastPingAt: String? = null,
    val lastSampleAt: String? = null,
    val samples: List<SoloSupervisionSampleDto> = emptyList(),
)
