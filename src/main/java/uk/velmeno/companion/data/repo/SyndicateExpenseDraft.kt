/*
 * Holds an expense entry as raw strings before it is saved.
 */
package uk.velmeno.companion.data.repo

/**
 * amount and spentAt are not parsed, and receiptPhotoUri defaults to null.
 */
data class SyndicateExpenseDraft(
    val aircraftId: String,
    val description: String,
    val vendor: String,
    val amount: String,
    val currency: String,
    val spentAt: String,
    val category: String,
    val notes: String,
    val receiptPhotoUri: String? = null
)
