/*
 * Holds one syndicate contribution record for kotlinx serialization; only id must be present, so
 * any other absent field takes its default.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Amount and receivedAt stay plain strings; when absent they decode as empty text,
 * contributionType as "other" and currency as "GBP".
 */
@Serializable
data class PlatformSyndicateContributionDto(
    val id: String,
    val aircraftId: String = "",
    val signatoryId: String = "",
    val contributionType: String = "other",
    val amount: String = "",
    val currency: String = "GBP",
    val receivedAt: String = "",
    val linkedReceiptId: String? = null,
    val notes: String = "",
    val syncState: String? = null,
)
