/*
 * Serializable singleton route with no arguments, in the same form as the marketplace browse
 * route.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data object MobileWorkspaceHubRoute
