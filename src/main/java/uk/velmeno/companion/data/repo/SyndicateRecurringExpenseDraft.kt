/*
 * Holds a recurring expense entry before it is saved.
 */
package uk.velmeno.companion.data.repo

/**
 * recurrenceMonths is a whole number of months, while nextDueDate and amount stay as unparsed
 * text.
 */
data class SyndicateRecurringExpenseDraft(
    val aircraftId: String,
    val description: String,
    val vendor: String,
    val amount: String,
    val currency: String,
    val category: String,
    val notes: String,
    val recurrenceMonths: Int,
    val nextDueDate: String
)
