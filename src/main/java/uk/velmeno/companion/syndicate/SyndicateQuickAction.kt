/*
 * Five plain constants naming quick actions, carrying no data or behaviour.
 */
package uk.velmeno.companion.syndicate

enum class SyndicateQuickAction {
    RecordExpense,
    OpenAccounts,
    OpenFinanceTasks,
    OpenOperatingAccounts,
    OpenSchedule,
}
