/*
 * Holds the three screen states of a marketplace listing: loading, a loaded listing, or an error
 * message.
 */
package uk.velmeno.companion.resources

import uk.velmeno.companion.data.remote.dto.PublicSaleListingDto

sealed interface MarketplaceListingDetailUiState {
    data object Loading : MarketplaceListingDetailUiState
    data class Ready(val listing: PublicSaleListingDto) : MarketplaceListingDetailUiState
    data class Error(val message: String) : MarketplaceListingDetailUiState
}
