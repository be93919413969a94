/*
 * Stores pilot conflicts keyed by tenant and local id. upsert replaces a clashing row. get reads
 * once and returns null when absent. observe emits the current row or null and re-emits on table
 * changes. delete matches by local id alone.
 */
package uk.velmeno.companion.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import uk.velmeno.companion.data.local.entity.PilotConflictEntity

/** Stored pilot conflicts, keyed by tenant and local id. */
@Dao
interface PilotConflictDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: PilotConflictEntity)

    @Query("SELECT * FROM pilot_conflicts WHERE tenantId = :tenantId AND localId = :localId")
    suspend fun get(tenantId: String, localId: String): PilotConflictEntity?

    @Query("DELETE FROM pilot_conflicts WHERE localId = :localId")
    suspend fun delete(localId: String)

    @Query("SELECT * FROM pilot_conflicts WHERE tenantId = :tenantId AND localId = :localId")
    fun observe(tenantId: String, localId: String): Flow<PilotConflictEntity?>
}
