/*
 * Holds one tenant's workspace settings; only tenantId is required, and both feature flags default
 * to off.
 */
package uk.velmeno.companion.data.local.entity

data class WorkspaceSettingsEntity(
    val tenantId: String,
    val authority: String = "",
    val reminderDays: Int = 45,
    val reminderHours: Int = 10,
    val fuelHandoverTrackingEnabled: Boolean = false,
    val safetyManagementEnabled: Boolean = false
)
