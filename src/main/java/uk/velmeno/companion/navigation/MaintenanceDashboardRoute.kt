/*
 * Serializable route carrying an aircraft id, which callers may omit because it has a default.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class MaintenanceDashboardRoute(
    val aircraftId: String = ""
)
