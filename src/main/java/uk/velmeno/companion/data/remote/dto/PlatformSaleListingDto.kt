package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * DTO for PlatformSaleListing — the platform backend field names.
 */
@Serializable
data class PlatformSaleListingDto(
    val id: String,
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
    val publishedAt: String? = null,
    val sellerLocation: String = "",
    val aircraftClass: String = "aeroplane",
    val sellerName: String = "",
    val sellerEmail: String = "",
)
