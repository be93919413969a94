/*
 * Serializable request body for completing an aircraft reservation, carrying optional fuel
 * figures, receipt file IDs, journey log and handover flags, per-tank quantities and capacities,
 * and engine hours.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a caller sets only the fields it has, and
 * quantities, costs and hours are strings, so no numeric checks happen here.
 */
@Serializable
data class AircraftReservationCompleteRequest(
    val fuelActualQuantity: String? = null,
    val fuelActualCost: String? = null,
    val fuelReceiptFileIds: List<String>? = null,
    val journeyLogPosted: Boolean? = null,
    val fuelOnboardAtStart: String? = null,
    val fuelAddedQuantity: String? = null,
    val fuelUsedQuantity: String? = null,
    val fuelOnboardAtReturn: String? = null,
    val fuelContributionCreditAmount: String? = null,
    val fuelHandoverSkipped: Boolean? = null,
    val fuelType: String? = null,
    val tankLeftQuantity: String? = null,
    val tankCentreQuantity: String? = null,
    val tankRightQuantity: String? = null,
    val tankLeftCapacity: String? = null,
    val tankCentreCapacity: String? = null,
    val tankRightCapacity: String? = null,
    val engineHoursToNextService: String? = null,
    val fuelHandoverNotes: String? = null,
)
