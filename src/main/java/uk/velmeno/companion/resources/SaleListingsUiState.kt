/*
 * Models the sale listings screen as either still loading or ready with listings, fleet options
 * and dialog form state; row rendering reads busy only from the Ready case.
 */
package uk.velmeno.companion.resources

import uk.velmeno.companion.data.local.entity.SaleListingEntity

sealed interface SaleListingsUiState {
    data object Loading : SaleListingsUiState

    /**
     * Defaults describe an idle screen with the dialog closed, an empty form, no message and
     * editingListingId null.
     */
    data class Ready(
        val listings: List<SaleListingEntity>,
        val fleetOptions: List<SaleListingAircraftOption>,
        val busy: Boolean = false,
        val message: String? = null,
        val showDialog: Boolean = false,
        val form: SaleListingForm = SaleListingForm(),
        val draftHint: String? = null,
        val editingListingId: String? = null,
        val defaultFeatureFileId: String = "",
        val defaultFeaturePhotoUri: String = "",
        val extraPhotoUris: List<String> = emptyList(),
    ) : SaleListingsUiState
}
