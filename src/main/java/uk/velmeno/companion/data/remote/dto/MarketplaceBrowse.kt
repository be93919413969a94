/*
 * Carries public sale listings and a marketplace URL, both defaulting to empty.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MarketplaceBrowse(
    val listings: List<PublicSaleListingDto> = emptyList(),
    val airmarketUrl: String = "",
)
