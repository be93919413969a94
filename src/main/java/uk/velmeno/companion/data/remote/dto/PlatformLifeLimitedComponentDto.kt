package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * A life-limited component of an aircraft. All fields are carried as text.
 */
@Serializable
data class PlatformLifeLimitedComponentDto(
    val id: String = "",
    val aircraftId: String = "",
    val kind: String = "",
    val label: String = "",
    val partNumber: String = "",
    val serialNumber: String = "",
    val lifeLimitHours: String = "",
    val hoursAtInstall: String = "",
    val hoursBasis: String = "engine",
    val componentLogId: String = "",
    val installDate: String = ""
)
