/*
 * Holds one tenant-scoped aircraft record: identifying text, whole-minute engine, airframe and
 * propeller counters, landings, an optional arcExpiry string, and fuel, photo and mass fields kept
 * as strings.
 */
package uk.velmeno.companion.data.local.entity

/**
 * Defaults let callers omit the engine total (0), engineTsmohBaselineMinutes (null), the fuel unit
 * ("litre") and the photo, mass and pilotLogbookShell fields.
 */
data class AircraftEntity(
    val id: String,
    val tenantId: String,
    val reg: String,
    val type: String,
    val serial: String,
    val base: String,
    val authority: String,
    val status: String,
    val airframeMinutes: Int,
    val engineTotalMinutes: Int = 0,
    val engineTsmohBaselineMinutes: Int? = null,
    val engineTsmohMinutes: Int,
    val propTsnMinutes: Int,
    val landings: Int,
    val arcExpiry: String?,
    val fuelOnboardQuantity: String = "",
    val fuelOnboardUnit: String = "litre",
    val photoFileId: String = "",
    val photoUri: String = "",
    val pilotLogbookShell: Boolean = false,
    val mtomKg: String = "",
)
