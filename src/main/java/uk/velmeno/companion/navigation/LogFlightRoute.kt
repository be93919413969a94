package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Flight-logging destination; carries no arguments. */
@Serializable
data object LogFlightRoute
