/*
 * Holds one signatory's syndicate contribution figures and derives whether their own shortfall is
 * cleared.
 */
package uk.velmeno.companion.syndicate

data class SyndicateMemberAccount(
    val signatoryId: String,
    val name: String,
    val shareDescription: String,
    val sharePercent: Double?,
    val mandatedTotal: Double,
    val receivedTotal: Double,
    val personalShortfall: Double,
    val operatingTopUp: Double,
    val totalOutstanding: Double
) {
    /**
     * A zero or negative shortfall counts as met; operatingTopUp and totalOutstanding play no
     * part.
     */
    val metFullContribution: Boolean
        get() = personalShortfall <= 0.0
}
