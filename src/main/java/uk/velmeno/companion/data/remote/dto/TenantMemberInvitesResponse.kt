package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/** List of membership invites. */
@Serializable
data class TenantMemberInvitesResponse(
    val invites: List<TenantMemberInviteDto> = emptyList(),
)
