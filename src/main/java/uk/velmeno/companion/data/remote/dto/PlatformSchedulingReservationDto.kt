/*
 * Holds one aircraft reservation record for serialization, with its times, charges and fuel
 * quantities kept as plain strings rather than parsed numbers or dates.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id lacks a default, so decoding fails when it is absent, while any other missing field
 * takes its default: status becomes "confirmed" and the optional user ids become null.
 */
@Serializable
data class PlatformSchedulingReservationDto(
    val id: String,
    val aircraftId: String = "",
    val bookedByUserId: String? = null,
    val createdByUserId: String? = null,
    val reservedForUserId: String? = null,
    val linkedSignatoryId: String? = null,
    val linkedCrewMemberId: String? = null,
    val startAt: String = "",
    val endAt: String = "",
    val status: String = "confirmed",
    val purpose: String = "",
    val notes: String = "",
    val estimatedHourlyCharge: String = "",
    val fixedBookingFee: String = "",
    val estimatedTotalCharge: String = "",
    val fuelOnboardAtStart: String = "",
    val fuelAddedQuantity: String = "",
    val fuelUsedQuantity: String = "",
    val checkedOutByUserId: String? = null,
    val passengersSafetyBriefedConfirmed: Boolean = false,
    val cancelledAt: String? = null,
    val cancelledByUserId: String? = null,
    val createdAt: String = "",
    val updatedAt: String = ""
)
