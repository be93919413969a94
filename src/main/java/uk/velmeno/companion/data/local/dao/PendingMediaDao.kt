/*
 * Tracks local media files waiting to upload, each row tied to a tenant and an outbox key. Rows
 * are replaced on id conflict, read back per outbox, flagged uploaded by id, and cleared per
 * tenant or per outbox.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import uk.velmeno.companion.data.local.entity.PendingMediaEntity

/** Pending media upload tracking. */
@Dao
interface PendingMediaDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: PendingMediaEntity)

    @Query("SELECT * FROM pending_media WHERE tenantId = :tenantId AND outboxKey = :outboxKey")
    suspend fun forOutbox(tenantId: String, outboxKey: String): List<PendingMediaEntity>

    /**
     * Matches by id alone; an unknown id changes no rows.
     */
    @Query("UPDATE pending_media SET uploaded = 1 WHERE id = :id")
    suspend fun markUploaded(id: String)

    @Query("DELETE FROM pending_media WHERE tenantId = :tenantId")
    suspend fun deleteAll(tenantId: String)

    /** Removes every media row registered for one outbox operation. */
    @Query("DELETE FROM pending_media WHERE outboxKey = :outboxKey")
    suspend fun deleteForOutbox(outboxKey: String)
}
