/*
 * Three exclusive states for the marketplace search screen; Ready carries the results, a
 * reload-in-progress flag and an optional error message.
 */
package uk.velmeno.companion.resources

import uk.velmeno.companion.data.remote.dto.PublicSaleListingDto

sealed interface MarketplaceUiState {
    data object Loading : MarketplaceUiState
    data class Empty(val query: String) : MarketplaceUiState
    data class Ready(
        val query: String,
        val listings: List<PublicSaleListingDto>,
        val loading: Boolean = false,
        val error: String? = null,
    ) : MarketplaceUiState
}
