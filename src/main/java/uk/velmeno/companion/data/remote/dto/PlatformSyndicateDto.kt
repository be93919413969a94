/*
 * Serializable syndicate record from the remote platform, where every field except id falls back
 * to an empty default when missing.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The cost mode and monthly total stay raw strings, so any parsing is left to whatever reads this
 * object.
 */
@Serializable
data class PlatformSyndicateDto(
    val id: String,
    val aircraftId: String = "",
    val title: String = "",
    val syndicateName: String = "",
    val signatories: List<PlatformSignatoryDto> = emptyList(),
    val currency: String = "",
    val fixedCostApportionmentMode: String = "",
    val monthlyFixedCostsTotal: String = "",
)
