/*
 * Holds one aircraft's booking policy within a tenant, covering the enable flag, duration limits,
 * turnaround buffer, advance window, pricing and no-show settings.
 */
package uk.velmeno.companion.data.local.entity

/**
 * Every constructor argument from id through currency, and notes, has no default and must be
 * passed; the remaining fields default to fixed values, such as "wet" and "fixed" hire basis and
 * "GBP" no-show currency.
 */
data class SchedulingPolicyEntity(
    val id: String,
    val tenantId: String,
    val aircraftId: String,
    val enabled: Boolean,
    val turnaroundBufferMinutes: Int,
    val minBookingMinutes: Int,
    val maxBookingMinutes: Int,
    val maxAdvanceBookingDays: Int,
    // Amounts are kept as strings.
    val hourlyRate: String,
    val fixedBookingFee: String,
    val currency: String,
    val hireBasisDefault: String = "wet",
    val hireBasisMode: String = "fixed",
    val wetHourlyRate: String = "",
    val dryHourlyRate: String = "",
    val engineFundPerHour: String = "",
    val landingFee: String = "",
    val fuelUnit: String = "litre",
    val fuelPricePerUnit: String = "",
    val estimatedFuelBurnPerHour: String = "",
    val fuelEstimateNotes: String = "",
    val noShowMinimumFee: String = "",
    val noShowCurrency: String = "GBP",
    val notifyAllMembers: Boolean = true,
    val allowBookingWhenUnserviceable: Boolean = false,
    val notes: String,
)
