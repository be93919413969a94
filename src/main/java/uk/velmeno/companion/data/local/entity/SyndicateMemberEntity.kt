package uk.velmeno.companion.data.local.entity

/**
 * A pilot's membership in a syndicate (tenant-scoped).
 * `hoursYtdMinutes` is the member's hours so far this year, in minutes.
 */
data class SyndicateMemberEntity(
    val syndicateId: String,
    val pilotId: String,
    val tenantId: String,
    val shareType: String,
    val role: String,
    val hoursYtdMinutes: Int,
)
