package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Settings DTO.
 */
@Serializable
data class PlatformSettingsDto(
    val authority: String? = null,
    val onboardingComplete: Boolean = false,
    val reminderDays: Int = 45,
    val reminderHours: Int = 10,
    val fuelHandoverTrackingEnabled: Boolean = false,
    val safetyManagementEnabled: Boolean = false,
)
