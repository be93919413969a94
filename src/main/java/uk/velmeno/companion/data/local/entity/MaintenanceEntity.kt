/*
 * Stores a maintenance record as a Room row, with a sync state for each row.
 */
package uk.velmeno.companion.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import uk.velmeno.companion.data.local.SyncState

/**
 * Rows go in the maintenance table, where Room enforces uniqueness only on localId; the nullable
 * id carries no key constraint.
 */
@Entity(tableName = "maintenance")
data class MaintenanceEntity(
    @PrimaryKey val localId: String,
    val id: String?,
    val tenantId: String,
    val aircraftId: String,
    val date: String,
    val hoursAtMinutes: Int,
    val summary: String,
    val org: String,
    val clearsSnagId: String?,
    val syncState: SyncState,
)
