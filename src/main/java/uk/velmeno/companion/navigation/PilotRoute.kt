package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Jump straight to a pilot's detail by local id. [name] is the pilot's
 *  display name, passed along with the route; both fields are required. */
@Serializable
public data class PilotRoute(val localId: String, val name: String)
