/*
 * Serializable branding payload whose defaults let missing keys decode to empty strings or false.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BrandingDto(
    val brandName: String = "",
    val billingDisabled: Boolean = false,
    val appVersion: String = "",
)
