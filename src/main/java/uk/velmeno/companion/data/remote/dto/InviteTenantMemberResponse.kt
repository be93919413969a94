/*
 * Decodes an invite response; invite is required, while a missing inviteToken key decodes as null.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class InviteTenantMemberResponse(
    val invite: TenantMemberInviteDto,
    val inviteToken: String? = null
)
