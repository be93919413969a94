package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

// Syndicate & shares
@Serializable
data class SyndicateMemberDto(
    val syndicateId: String? = null,
    val pilotId: String,
    val shareType: String = "",
    val role: String = "",
    val hoursYtdMinutes: Int = 0,
)
