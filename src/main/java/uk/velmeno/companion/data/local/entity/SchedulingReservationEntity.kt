/*
 * Holds one aircraft reservation for local storage, with times, charge and fuel quantities all
 * kept as strings.
 */
package uk.velmeno.companion.data.local.entity

import uk.velmeno.companion.data.local.SyncState

/**
 * Checkout and fuel fields default to empty strings and syncState to SYNCED, so omitting them
 * gives a SYNCED record with no checkout or fuel data.
 */
data class SchedulingReservationEntity(
    val id: String,
    val tenantId: String,
    val aircraftId: String,
    val bookedByUserId: String,
    val reservedForUserId: String,
    val startAt: String,
    val endAt: String,
    val status: String,
    val purpose: String,
    val notes: String,
    val estimatedTotalCharge: String,
    val currency: String,
    val checkedOutByUserId: String = "",
    val fuelOnboardAtStart: String = "",
    val fuelAddedQuantity: String = "",
    val fuelUsedQuantity: String = "",
    val fuelHandoverNotes: String = "",
    val syncState: SyncState = SyncState.SYNCED,
)
