/*
 * Holds one billing plan's name, model, aircraft-slot bounds, billing intervals, price labels and
 * availability flags as a kotlinx.serialization data class.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing a key still decodes; an absent
 * maxAircraftSlots becomes 50.
 */
@Serializable
data class BillingPlanDto(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val billingModel: String = "",
    val minAircraftSlots: Int = 1,
    val maxAircraftSlots: Int = 50,
    // Available billing intervals for this plan.
    val intervals: List<String> = emptyList(),
    // User-facing price labels.
    val priceLabelMonthly: String = "",
    val priceLabelAnnual: String = "",
    // Per-interval availability.
    val available: Boolean = false,
    val availableAnnual: Boolean = false,
)
