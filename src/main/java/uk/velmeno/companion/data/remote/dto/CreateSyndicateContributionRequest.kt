/*
 * Serializable request body for recording a syndicate contribution, defaulting to an engine-fund
 * contribution in GBP.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only aircraftId, signatoryId and amount have no defaults, so callers must always supply them.
 */
@Serializable
data class CreateSyndicateContributionRequest(
    val aircraftId: String,
    val signatoryId: String,
    val contributionType: String = "engine-fund",
    val amount: String,
    val currency: String = "GBP",
    val receivedAt: String = "",
    val linkedReceiptId: String? = null,
    val notes: String = "",
)
