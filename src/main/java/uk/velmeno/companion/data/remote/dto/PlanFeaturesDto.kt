package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Feature flags and limits attached to a plan.
 */
@Serializable
data class PlanFeaturesDto(
    val aircraftRegister: Boolean   = true,
    val pilotLogbook: Boolean       = true,
    val pilotDashboard: Boolean     = true,
    val upgradeable: Boolean        = false,
    val maxPilotProfiles: Int?      = null,
    val canInviteMembers: Boolean   = true,
    val trainingSchedule: Boolean   = false,
    val subscriptionProfileId: String? = null
)
