/*
 * Holds the tokens and tenant identifier from a token response, with optional user and tenant
 * names.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Decoding fails if either token or tenantId is missing, while absent optional fields default to
 * null.
 */
@Serializable
data class TokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val tenantId: String,
    val userId: String? = null,
    val tenantName: String? = null,
    val userName: String? = null
)
