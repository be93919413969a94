/*
 * Holds one publicly visible sale listing for an aircraft, as decoded from or encoded to JSON
 * through kotlinx.serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id is required; every other property has a default, so a payload missing it still decodes,
 * and publishedAt alone may be null.
 */
@Serializable
data class PublicSaleListingDto(
    val id: String,
    val title: String = "",
    val registration: String = "",
    val make: String = "",
    val model: String = "",
    val aircraftClass: String = "aeroplane",
    val askingPrice: Double = 0.0,
    val currency: String = "GBP",
    val sellerLocation: String = "",
    val description: String = "",
    val sellerName: String = "",
    val sellerEmail: String = "",
    val sellerPhone: String = "",
    val contactMode: String = "direct",
    val imageFileIds: List<String> = emptyList(),
    val recordsAccessEnabled: Boolean = false,
    val publishedAt: String? = null,
    val viewCount: Int = 0,
    val sellerWorkspace: String = "",
    val isDemo: Boolean = false,
)
