package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/** Remote DTO for a platform schedule block. */
@Serializable
data class PlatformScheduleBlockDto(
    val id: String,
    val aircraftId: String = "",
    val title: String = "",
    val blockType: String = "other",
    val startAt: String = "",
    val endAt: String = "",
    val createdByUserId: String? = null,
    val linkedMaintenanceRecordId: String? = null,
    val notes: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
)
