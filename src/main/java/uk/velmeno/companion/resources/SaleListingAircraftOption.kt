/*
 * One aircraft choice for a sale listing, with open-listing and photo fields.
 */
package uk.velmeno.companion.resources

data class SaleListingAircraftOption(
    val id: String,
    val reg: String,
    val type: String,
    val hasOpenListing: Boolean,
    val photoFileId: String = "",
    val photoUri: String = "",
)
