/*
 * Request body for checking out an aircraft reservation, carrying fuel figures, per-tank
 * quantities and capacities, engine hours and handover notes.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field is a nullable String defaulting to null, so callers set only known values and
 * numbers stay unparsed text.
 */
@Serializable
data class AircraftReservationCheckoutRequest(
    val fuelOnboardAtStart: String? = null,
    val fuelAddedQuantity: String? = null,
    val fuelHandoverUnit: String? = null,
    val fuelType: String? = null,
    /** Optional per-tank breakdown. */
    val tankLeftQuantity: String? = null,
    val tankCentreQuantity: String? = null,
    val tankRightQuantity: String? = null,
    val tankLeftCapacity: String? = null,
    val tankCentreCapacity: String? = null,
    val tankRightCapacity: String? = null,
    val engineHoursToNextService: String? = null,
    val fuelHandoverNotes: String? = null,
)
