/*
 * Serializable request body carrying the URL to return to after the billing portal.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BillingPortalRequest(
    val returnUrl: String
)
