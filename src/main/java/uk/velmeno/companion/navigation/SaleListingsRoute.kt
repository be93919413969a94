package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

/** Sale / Listings hub. */
@Serializable data object SaleListingsRoute
