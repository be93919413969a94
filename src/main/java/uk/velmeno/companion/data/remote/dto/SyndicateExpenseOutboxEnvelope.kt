package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Outbox payload: the syndicate-expense request together with an optional
 * receipt draft.
 */
@Serializable
data class SyndicateExpenseOutboxEnvelope(
    val expense: CreateSyndicateExpenseRequest,
    val receiptDraft: CreateReceiptRequest? = null,
)
