package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Route to the per-aircraft quick-capture sheet for a maintenance item. */
@Serializable
data class CaptureMaintenanceRoute(val aircraftId: String)
