package uk.velmeno.companion.data.local.entity

/**
 * A syndicated aircraft. Money is held as Int pence.
 */
data class SyndicateEntity(
    val id: String,
    val tenantId: String,
    val aircraftId: String,
    val name: String,
    val wetRatePence: Int,
    val monthlyFixedPence: Int,
    val minHoursPerYear: Int,
)
