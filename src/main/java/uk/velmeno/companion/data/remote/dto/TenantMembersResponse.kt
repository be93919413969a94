package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/** List of tenant members. */
@Serializable
data class TenantMembersResponse(
    val users: List<TenantMemberDto> = emptyList(),
)
