/*
 * Request body for inviting a tenant member by name and email, with the role defaulting to member.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class InviteTenantMemberRequest(
    val name: String,
    val email: String,
    val role: String = "member",
)
