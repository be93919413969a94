package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * Form sub-route. The aircraft scope flows in as a navigation argument.
 */
@Serializable
data class CaptureSnagRoute(val aircraftId: String)
