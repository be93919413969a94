/*
 * Same shape as the dashboard route: a serializable type whose aircraft id has a default.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class MaintenanceWorksReportRoute(
    val aircraftId: String = ""
)
