package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Billing response that carries only a redirect `url` string.
 */
@Serializable
data class BillingUrlResponse(
    val url: String = "",
)
