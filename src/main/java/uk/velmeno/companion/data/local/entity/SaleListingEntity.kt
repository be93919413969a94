/*
 * Holds one aircraft sale listing for a tenant as an immutable value, with the publish time and
 * image ids kept as plain strings.
 */
package uk.velmeno.companion.data.local.entity

/**
 * Only id and tenantId are required; built from those alone, a listing is a GBP draft priced 0.0,
 * classed aeroplane, with empty text fields.
 */
data class SaleListingEntity(
    val id: String,
    val tenantId: String,
    val title: String = "",
    val registration: String = "",
    val make: String = "",
    val model: String = "",
    val description: String = "",
    val askingPrice: Double = 0.0,
    val currency: String = "GBP",
    val status: String = "draft",
    val aircraftId: String = "",
    val imageFileIds: String = "",
    val publishedAt: String = "",
    val sellerLocation: String = "",
    val aircraftClass: String = "aeroplane",
    val sellerName: String = "",
    val sellerEmail: String = ""
)
