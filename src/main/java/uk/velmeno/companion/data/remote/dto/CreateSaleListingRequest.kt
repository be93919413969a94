/*
 * Request body for creating an aircraft sale listing, serialised by kotlinx.serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so callers can set only known fields, and missing keys decode to
 * these values.
 */
@Serializable
data class CreateSaleListingRequest(
    val title: String = "",
    val registration: String = "",
    val make: String = "",
    val model: String = "",
    val description: String = "",
    val askingPrice: Double = 0.0,
    val currency: String = "GBP",
    val status: String = "draft",
    val aircraftId: String? = null,
    val imageFileIds: List<String> = emptyList(),
    val sellerLocation: String = "",
    val aircraftClass: String = "aeroplane",
    val sellerName: String = "",
    val sellerEmail: String = ""
)
