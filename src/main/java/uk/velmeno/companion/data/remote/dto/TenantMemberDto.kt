package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

// Tenant members
@Serializable
data class TenantMemberDto(
    val id: String,
    val tenantId: String = "",
    val email: String = "",
    val name: String = "",
    val role: String = "member",
    val membershipStatus: String = "active",
)
