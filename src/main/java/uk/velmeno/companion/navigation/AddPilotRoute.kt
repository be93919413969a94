package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

// New-pilot form — no-arg.
@Serializable
object AddPilotRoute
