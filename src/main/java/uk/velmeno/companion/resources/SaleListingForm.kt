/*
 * Holds a sale listing's editable fields as plain strings, askingPrice included, plus image file
 * ids; a default form is blank apart from currency "GBP" and aircraftClass "aeroplane".
 */
package uk.velmeno.companion.resources

data class SaleListingForm(
    val aircraftId: String = "",
    val title: String = "",
    val registration: String = "",
    val make: String = "",
    val model: String = "",
    val askingPrice: String = "",
    val currency: String = "GBP",
    val description: String = "",
    val imageFileIds: List<String> = emptyList(),
    val sellerLocation: String = "",
    val aircraftClass: String = "aeroplane",
    val sellerName: String = "",
    val sellerEmail: String = "",
)
