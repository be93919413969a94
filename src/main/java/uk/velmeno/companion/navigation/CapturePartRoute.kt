package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Route to the per-aircraft quick-capture sheet for a part. */
@Serializable
data class CapturePartRoute(val aircraftId: String)
