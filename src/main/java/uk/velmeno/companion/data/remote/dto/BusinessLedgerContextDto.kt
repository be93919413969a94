/*
 * Carries branding, tenant, headline and subscription label text for a business ledger as one
 * serializable value.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property defaults to an empty string, so kotlinx.serialization can decode input that omits
 * any of them.
 */
@Serializable
data class BusinessLedgerContextDto(
    val platformBrand: String = "",
    val productName: String = "",
    val tenantName: String = "",
    val headline: String = "",
    val subscriptionDemoLabel: String = "",
    val subscriptionPlanLabel: String = "",
)
