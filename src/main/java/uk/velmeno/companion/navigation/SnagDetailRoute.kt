/*
 * A serializable route keyed by localId, where summary is optional and callers may pass only
 * localId.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class SnagDetailRoute(val localId: String, val summary: String = "")
