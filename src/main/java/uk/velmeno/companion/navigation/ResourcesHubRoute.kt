package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Resources hub. */
@Serializable data object ResourcesHubRoute
