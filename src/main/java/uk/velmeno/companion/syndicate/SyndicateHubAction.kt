/*
 * Lists the destinations that a syndicate hub card can point to.
 */
package uk.velmeno.companion.syndicate

enum class SyndicateHubAction {
    GroupActivity,
    Aircraft,
    Finances,
    OperatingAccounts,
}
