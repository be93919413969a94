package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

// A single aircraft's detail, keyed by aircraftId and reg.
@Serializable
data class AircraftRoute(
    val aircraftId: String,
    val reg: String,
)
