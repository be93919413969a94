package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/**
 * Top-level Capture route for type-safe navigation via a @Serializable route.
 */
@Serializable
data object CaptureTicketRoute
