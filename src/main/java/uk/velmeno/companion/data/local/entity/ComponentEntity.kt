/*
 * Carries one aircraft component's record as plain values, with life counts in whole minutes.
 */
package uk.velmeno.companion.data.local.entity

/**
 * Minute fields default to zero; lifeUsedPct and status have no default and must be supplied.
 */
data class ComponentEntity(
    val id: String,
    val tenantId: String,
    val aircraftId: String,
    val name: String,
    val partNo: String,
    val serial: String,
    val fittedDate: String?,
    val lifeBasis: String,
    val lifeLimitMinutes: Int = 0,
    val hoursAtInstallMinutes: Int = 0,
    val currentBasisMinutes: Int = 0,
    val componentLogId: String = "",
    val lifeUsedPct: Int,
    val status: String,
    val kind: String = "",
)
