/*
 * Serializable record of ledger state; every field has a default, so the no-argument instance is
 * the empty, unavailable snapshot the store falls back to.
 */
package uk.velmeno.companion.data.repo

import kotlinx.serialization.Serializable

@Serializable
data class BusinessLedgerSnapshot(
    val contextHeadline: String = "",
    val productName: String = "",
    val tenantLabel: String = "",
    val planLabel: String = "",
    val storeJson: String = "",
    val updatedAt: String = "",
    val available: Boolean = false,
    val unavailableMessage: String = "",
)
