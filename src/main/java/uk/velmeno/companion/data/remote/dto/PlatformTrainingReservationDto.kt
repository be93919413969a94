/*
 * Holds one training reservation as received from the remote platform, keeping times and status as
 * raw strings.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so kotlinx.serialization rejects input without it; other missing keys
 * decode to their defaults.
 */
@Serializable
data class PlatformTrainingReservationDto(
    val id: String,
    val aircraftId: String = "",
    val instructorCrewMemberId: String = "",
    val studentUserId: String = "",
    val studentCrewMemberId: String? = null,
    val startAt: String = "",
    val endAt: String = "",
    val status: String = "pending",
    val lessonType: String = "",
    val notes: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
)
