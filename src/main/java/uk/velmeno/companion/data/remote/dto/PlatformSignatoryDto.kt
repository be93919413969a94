package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Defaults let JSON lacking any key still decode; only linkedCrewMemberId and sharePercent may be null.
 */
@Serializable
data class PlatformSignatoryDto(
    val id: String = "",
    val name: String = "",
    val linkedCrewMemberId: String? = null,
    val shareDescription: String = "",
    val monthlyRunningCostMandated: String = "",
    val engineFundContributionMandated: String = "",
    val engineFundFeePerHour: String = "",
    val contingencyFundContributionMandated: String = "",
    val joinedAt: String = "",
    val sharePercent: Double? = null,
    val sharePurchaseAmount: String = "",
)
