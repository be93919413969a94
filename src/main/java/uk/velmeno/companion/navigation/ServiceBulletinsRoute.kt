/*
 * A serializable route whose two required strings, aircraftId and reg, have no defaults.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable data class ServiceBulletinsRoute(val aircraftId: String, val reg: String)
