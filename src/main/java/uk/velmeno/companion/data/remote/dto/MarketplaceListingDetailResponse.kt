/*
 * Wraps one PublicSaleListingDto under a required listing key for serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarketplaceListingDetailResponse(
    val listing: PublicSaleListingDto
)
