/*
 * Defines a serializable set of optional sale-listing fields: listing text, aircraft details,
 * price and currency, status, image file ids and seller contact.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so any subset can be set; whether null fields
 * appear in the encoded output depends on the Json configuration used.
 */
@Serializable
data class UpdateSaleListingRequest(
    val title: String? = null,
    val registration: String? = null,
    val make: String? = null,
    val model: String? = null,
    val description: String? = null,
    val askingPrice: Double? = null,
    val currency: String? = null,
    val status: String? = null,
    val aircraftId: String? = null,
    val imageFileIds: List<String>? = null,
    val sellerLocation: String? = null,
    val aircraftClass: String? = null,
    val sellerName: String? = null,
    val sellerEmail: String? = null,
)
