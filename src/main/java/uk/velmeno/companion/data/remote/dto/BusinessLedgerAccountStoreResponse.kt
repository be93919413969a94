/*
 * Carries a ledger store as untyped JSON plus its update time, both null when absent.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class BusinessLedgerAccountStoreResponse(
    val store: JsonElement? = null,
    val updatedAt: String? = null,
)
