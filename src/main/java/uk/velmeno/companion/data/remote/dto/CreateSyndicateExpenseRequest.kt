/*
 * Holds the fields sent to create a syndicate expense, serializable with kotlinx.serialization.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only aircraftId, description and amount lack defaults, so every caller must supply those three.
 */
@Serializable
data class CreateSyndicateExpenseRequest(
    val aircraftId: String,
    val description: String,
    val vendor: String = "",
    val amount: String,
    val currency: String = "GBP",
    val spentAt: String = "",
    val category: String = "Operating",
    val linkedReceiptId: String? = null,
    val notes: String = "",
)
