/*
 * Carries prepared display strings and three sync-state flags for one transaction row; expenseId
 * defaults to null.
 */
package uk.velmeno.companion.syndicate

data class ProvisionTransactionRowUi(
    val key: String,
    val label: String,
    val meta: String,
    val amountLabel: String,
    val pendingSync: Boolean,
    val syncFailed: Boolean,
    val provisional: Boolean,
    val expenseId: String? = null,
)
