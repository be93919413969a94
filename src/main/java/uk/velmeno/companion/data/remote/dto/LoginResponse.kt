package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/** Login response; only the tenant is required. */
@Serializable
data class LoginResponse(
    val token: String? = null,
    val expiresAt: String? = null,
    val user: LoginUserDto? = null,
    val tenant: LoginTenantDto,
    val billing: BillingInfoDto? = null,
)
