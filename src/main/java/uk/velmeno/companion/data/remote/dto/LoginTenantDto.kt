/*
 * Serializable tenant record: only id is required, and missing slug and name become null.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginTenantDto(
    val id: String,
    val slug: String? = null,
    val name: String? = null,
)
