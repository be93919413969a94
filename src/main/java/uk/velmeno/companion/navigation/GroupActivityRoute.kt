package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Group-activity destination; carries no arguments. */
@Serializable
data object GroupActivityRoute
