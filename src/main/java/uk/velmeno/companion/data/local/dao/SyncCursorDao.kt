/*
 * Reads and writes sync cursors keyed by tenant and collection. upsert inserts or replaces the
 * row, and get returns the matching cursor, or null when none is stored.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import uk.velmeno.companion.data.local.entity.SyncCursorEntity

@Dao
interface SyncCursorDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: SyncCursorEntity)

    @Query("SELECT * FROM sync_cursors WHERE tenantId = :tenantId AND collection = :collection")
    suspend fun get(tenantId: String, collection: String): SyncCursorEntity?
}
