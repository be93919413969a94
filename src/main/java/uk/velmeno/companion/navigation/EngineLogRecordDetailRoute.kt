/*
 * Serializable route that must be built with a recordId string argument.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class EngineLogRecordDetailRoute(val recordId: String)
