/*
 * Holds an income contribution entry tied to one signatory.
 */
package uk.velmeno.companion.data.repo

/**
 * amount and receivedAt stay as unparsed text.
 */
data class SyndicateIncomeDraft(
    val aircraftId: String,
    val signatoryId: String,
    val contributionType: String,
    val amount: String,
    val currency: String,
    val receivedAt: String,
    val notes: String
)
