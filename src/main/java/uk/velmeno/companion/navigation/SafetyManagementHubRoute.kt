package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Safety Management hub. */
@Serializable data object SafetyManagementHubRoute
