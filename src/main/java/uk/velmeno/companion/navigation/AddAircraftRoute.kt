package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

// New-aircraft form — no-arg.
@Serializable
object AddAircraftRoute
