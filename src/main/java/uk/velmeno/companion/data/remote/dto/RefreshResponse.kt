/*
 * Decoded token reply: accessToken is required, while refreshToken defaults to null when absent.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RefreshResponse(
    val accessToken: String,
    val refreshToken: String? = null,
)
