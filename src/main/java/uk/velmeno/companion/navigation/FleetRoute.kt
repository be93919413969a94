package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Fleet destination; carries no arguments. */
@Serializable
data object FleetRoute
