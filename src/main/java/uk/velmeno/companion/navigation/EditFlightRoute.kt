package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Opens the form for an existing flight, identified by `localId`. */
@Serializable
data class EditFlightRoute(val localId: String)
