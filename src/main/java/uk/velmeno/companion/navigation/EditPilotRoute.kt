/*
 * Serializable route whose only argument is a required localId string.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class EditPilotRoute(val localId: String)
