/*
 * Holds the immutable values behind the recurring-expense form. Amount and due date stay as raw
 * entered text, next to the saving, saved and error flags.
 */
package uk.velmeno.companion.syndicate

data class RecordRecurringExpenseUiState(
    val aircraftReg: String = "",
    val description: String = "",
    val vendor: String = "",
    val amount: String = "",
    val category: String = "Operating",
    val recurrenceMonths: Int = 1,
    val nextDueDate: String = "",
    val notes: String = "",
    val online: Boolean = true,
    val saving: Boolean = false,
    val saved: Boolean = false,
    val error: String? = null
)
