/*
 * Room entity for the safety_issues table, keyed by localId because id may be null.
 */
package uk.velmeno.companion.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import uk.velmeno.companion.data.local.SyncState

/**
 * Priority, workflow stage and reportedAt are plain strings with no format enforced.
 */
@Entity(tableName = "safety_issues")
data class SafetyIssueEntity(
    @PrimaryKey val localId: String,
    val id: String?,
    val tenantId: String,
    val title: String,
    val description: String,
    val priority: String,
    val location: String,
    val aircraftId: String,
    val reportedAt: String,
    val reportedByName: String,
    val workflowStage: String,
    val notes: String,
    val syncState: SyncState,
)
