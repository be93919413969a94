/*
 * Serializable payload describing a receipt for one aircraft, with amount and date kept as plain
 * strings.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only aircraftId must be supplied; every other field falls back to its default.
 */
@Serializable
data class CreateReceiptRequest(
    val aircraftId: String,
    val title: String = "",
    val vendor: String = "",
    val amount: String = "",
    val currency: String = "GBP",
    val date: String = "",
    val category: String = "Operating",
    val notes: String = "",
    val fileIds: List<String> = emptyList(),
)
