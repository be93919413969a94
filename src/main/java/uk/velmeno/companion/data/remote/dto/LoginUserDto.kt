/*
 * Serializable user record needing only id: missing email, name and role become empty strings, and
 * tenantId null.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginUserDto(
    val id: String,
    val email: String = "",
    val name: String = "",
    val role: String = "",
    val tenantId: String? = null,
)
