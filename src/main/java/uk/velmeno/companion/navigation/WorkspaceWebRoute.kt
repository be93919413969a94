/*
 * Serializable route that passes a path string and a title string as its arguments.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceWebRoute(
    val path: String,
    val title: String,
)
