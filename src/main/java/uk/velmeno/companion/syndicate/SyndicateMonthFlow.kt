/*
 * Holds one keyed, labelled month's income, outgoings and reserve figures as immutable data.
 */
package uk.velmeno.companion.syndicate

data class SyndicateMonthFlow(
    val key: String,
    val label: String,
    val income: Double,
    val outgoings: Double,
    val reserveIncome: Double,
    val reserveBalance: Double
)
