/*
 * Models billing and plan state decoded with kotlinx.serialization: plan, subscription status,
 * aircraft and crew limits and counts, permissions and pending billing interval changes.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a field missing from the input decodes to that default.
 * crewLimit and canAddCrew default to null, unlike their aircraft counterparts, so a missing value
 * stays distinct from zero or false.
 */
@Serializable
data class BillingInfoDto(
    val plan: String = "",
    val status: String = "",
    val trialEndsAt: String? = null,
    val currentPeriodEnd: String? = null,
    val aircraftLimit: Int = 0,
    val subscribedAircraftSlots: Int = 0,
    val aircraftCount: Int = 0,
    val canAddAircraft: Boolean = true,
    val crewLimit: Int? = null,
    val crewCount: Int = 0,
    val canAddCrew: Boolean? = null,
    val pricePerAircraft: Double = 0.0,
    val minAircraftSlots: Int = 1,
    val maxAircraftSlots: Int = 50,
    val stripeConfigured: Boolean = false,
    val canWrite: Boolean = true,
    val canDownload: Boolean = true,
    val needsCheckout: Boolean = false,
    val billingInterval: String? = null,
    val pendingBillingInterval: String? = null,
    val pendingIntervalChangeAt: String? = null,
    val canSwitchToAnnual: Boolean = false,
    val billingDisabled: Boolean = false,
    val planName: String? = null,
    val features: PlanFeaturesDto? = null,
    val upgradePlanId: String? = null,
    val signupPlanIntent: String? = null,
)
