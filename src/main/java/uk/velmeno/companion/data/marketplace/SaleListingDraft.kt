package uk.velmeno.companion.data.marketplace

/**
 * The seller form state for a new sale listing, handed on as one value.
 *
 * [imageFileIds] holds the file ids of the listing's uploaded photos.
 */
data class SaleListingDraft(
    val aircraftId: String,
    val title: String,
    val registration: String,
    val make: String,
    val model: String,
    val askingPrice: Double,
    val currency: String,
    val description: String,
    val imageFileIds: List<String>,
    val sellerLocation: String = "",
    val aircraftClass: String = "aeroplane",
)
