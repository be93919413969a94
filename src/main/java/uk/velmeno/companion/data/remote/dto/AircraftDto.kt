/*
 * Carries one aircraft record decoded by kotlinx.serialization, including its component and snag
 * lists.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id, reg and type must be present; missing fields decode to their defaults, such as zero
 * minutes or empty lists.
 */
@Serializable
data class AircraftDto(
    val id: String,
    val tenantId: String? = null,
    val reg: String,
    val type: String,
    val serial: String = "",
    val base: String = "",
    val authority: String = "",
    val status: String = "",
    val airframeMinutes: Int = 0,
    val engineTsmohMinutes: Int = 0,
    val propTsnMinutes: Int = 0,
    val landings: Int = 0,
    val arcExpiry: String? = null,
    val components: List<ComponentDto> = emptyList(),
    val snags: List<SnagDto> = emptyList(),
)
