package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/** Membership invite. [status] defaults to "pending". */
@Serializable
data class TenantMemberInviteDto(
    val id: String,
    val email: String = "",
    val role: String = "member",
    val status: String = "pending",
)
