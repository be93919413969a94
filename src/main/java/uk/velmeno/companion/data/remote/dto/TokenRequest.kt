/*
 * Serializable tenant slug, email and password; decoding requires all three, since none has a
 * default.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TokenRequest(val tenantSlug: String, val email: String, val password: String)
