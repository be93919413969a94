/*
 * Serializable singleton route with no parameters, so navigating to it carries no data.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable data object SyncStatusRoute
