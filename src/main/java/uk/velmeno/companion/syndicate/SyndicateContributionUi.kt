/*
 * Carries one contribution row as preformatted display strings for a list.
 */
package uk.velmeno.companion.syndicate

data class SyndicateContributionUi(
    val id: String,
    val memberLabel: String,
    val typeLabel: String,
    val amountLabel: String,
    val receivedAt: String,
)
