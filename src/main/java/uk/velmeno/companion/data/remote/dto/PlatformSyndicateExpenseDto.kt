/*
 * Models one syndicate expense as serialized JSON, and every field but id has a default, so
 * decoding still succeeds when those keys are absent.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Amount and spentAt stay unparsed strings here.
 */
@Serializable
data class PlatformSyndicateExpenseDto(
    val id: String,
    val aircraftId: String = "",
    val description: String = "",
    val vendor: String = "",
    val amount: String = "",
    val currency: String = "GBP",
    val spentAt: String = "",
    val category: String = "",
    val linkedReceiptId: String? = null,
    val notes: String = "",
    val recordStatus: String = "confirmed",
    val syncState: String? = null,
)
