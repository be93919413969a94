/*
 * Holds one aircraft component record for kotlinx serialization; only id, aircraftId and name must
 * be present when decoding.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input take their defaults, so lifeBasis becomes hours and lifeUsedPct
 * zero.
 */
@Serializable
data class ComponentDto(
    val id: String,
    val aircraftId: String,
    val name: String,
    val partNo: String = "",
    val serial: String = "",
    val fittedDate: String? = null,
    val lifeBasis: String = "hours",
    val lifeUsedPct: Int = 0,
    val status: String = "",
)
