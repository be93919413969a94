/*
 * Room entity for the record_access_requests table, one row per request keyed by its string id,
 * holding aircraft, requester and review fields plus a SyncState.
 */
package uk.velmeno.companion.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import uk.velmeno.companion.data.local.SyncState

/**
 * Status and both timestamps are plain strings, so the table enforces no format or allowed values.
 */
@Entity(tableName = "record_access_requests")
data class RecordAccessRequestEntity(
    @PrimaryKey val id: String,
    val tenantId: String,
    val listingId: String,
    val aircraftId: String,
    val aircraftRegistration: String,
    val firstName: String,
    val lastName: String,
    val location: String,
    val email: String,
    val status: String,
    val createdAt: String,
    val reviewedAt: String,
    val syncState: SyncState,
)
