package uk.velmeno.companion.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Aircraft record as sent by the platform. Only `id` is required; every other
 * field falls back to its default when absent, and defaults are not encoded.
 * Numeric values (hours, landings, baselines, corrections, mass) travel as strings.
 */
@Serializable
data class PlatformAircraftDto(
    val id: String,
    val registration: String = "",
    val make: String = "",
    val model: String = "",
    val serialNumber: String = "",
    val homeBase: String = "",
    val authority: String = "",
    val registrationStatus: String = "active",
    val serviceabilityStatus: String = "serviceable",
    val airframeHoursAtAcquisition: String = "",
    val landingsAtAcquisition: String = "",
    val engineHoursAtAcquisition: String = "",
    val engineTsmohBaseline: String = "",
    val engineCount: Int = 1,
    val engine2TsmohBaseline: String = "",
    val propellerHoursAtAcquisition: String = "",
    val airframeHoursRoundingCorrection: String = "",
    val engineHoursRoundingCorrection: String = "",
    val propellerType: String = "",
    val acquiredAt: String = "",
    val pilotLogbookShell: Boolean = false,
    val photoFileId: String = "",
    val fuelOnboardQuantity: String = "",
    val fuelOnboardUnit: String = "litre",
    // Maximum take-off mass in kg.
    val mtomKg: String = "",
)
