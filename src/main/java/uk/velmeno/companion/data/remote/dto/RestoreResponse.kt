/*
 * Carries one restore payload decoded by kotlinx.serialization: optional settings plus lists of
 * aircraft, modifications and sale listings.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing keys decode to null settings or empty lists, so a payload that omits any section still
 * deserializes.
 */
@Serializable
data class RestoreResponse(
    val settings: PlatformSettingsDto? = null,
    val aircraft: List<PlatformAircraftDto> = emptyList(),
    val modifications: List<PlatformModificationDto> = emptyList(),
    val saleListings: List<PlatformSaleListingDto> = emptyList(),
)
