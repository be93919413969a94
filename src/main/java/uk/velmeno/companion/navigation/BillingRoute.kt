package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

// Billing screen — no-arg.
@Serializable
object BillingRoute
