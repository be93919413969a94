package uk.velmeno.companion.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import uk.velmeno.companion.data.local.OutboxOp

// ---------- Outbox ----------
@Entity(tableName = "outbox")
data class OutboxEntity(
    @PrimaryKey val idempotencyKey: String,
    val tenantId: String,
    val opType: OutboxOp,
    val payloadJson: String,
    val targetLocalId: String,
    val attempts: Int,
    val createdAt: Long,
    val lastError: String?,
)
