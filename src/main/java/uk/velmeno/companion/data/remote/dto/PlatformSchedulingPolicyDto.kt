/*
 * Holds the booking limits, charges and fuel-estimate settings tied to an aircraftId as one
 * kotlinx-serializable value.
 */
package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only id is required when decoding, and any other absent field takes the default shown: a payload
 * without minBookingMinutes yields 60. Prices, fees and fuel figures stay as strings and are not
 * parsed here.
 */
@Serializable
data class PlatformSchedulingPolicyDto(
    val id: String,
    val aircraftId: String = "",
    val enabled: Boolean = false,
    val turnaroundBufferMinutes: Int = 15,
    val minBookingMinutes: Int = 60,
    val maxBookingMinutes: Int = 480,
    val maxAdvanceBookingDays: Int = 90,
    val hourlyRate: String = "",
    val fixedBookingFee: String = "",
    val engineFundPerHour: String = "",
    val landingFee: String = "",
    val currency: String = "GBP",
    val noShowMinimumFee: String = "",
    val noShowCurrency: String = "GBP",
    val notifyAllMembers: Boolean = true,
    val allowBookingWhenUnserviceable: Boolean = false,
    val hireBasisDefault: String = "wet",
    val hireBasisMode: String = "fixed",
    val wetHourlyRate: String = "",
    val dryHourlyRate: String = "",
    val fuelUnit: String = "litre",
    val fuelPricePerUnit: String = "",
    val estimatedFuelBurnPerHour: String = "",
    val fuelEstimateNotes: String = "",
    val notes: String = "",
    val createdAt: String = "",
    val updatedAt: String = ""
)
