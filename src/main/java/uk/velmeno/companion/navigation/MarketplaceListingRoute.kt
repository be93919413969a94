/*
 * Serializable route whose listing id must be given, since it has no default.
 */
package uk.velmeno.companion.navigation

import kotlinx.serialization.Serializable

@Serializable
data class MarketplaceListingRoute(
    val listingId: String
)
