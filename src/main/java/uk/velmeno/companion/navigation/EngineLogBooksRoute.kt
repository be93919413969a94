/*
 * Serializable route; aircraftId defaults to empty, so callers may omit it.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class EngineLogBooksRoute(val aircraftId: String = "")
